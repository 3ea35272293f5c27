package com.welvafen.apollo.activity;

import android.content.Intent;

import com.welvafen.apollo.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void freshInstallGoesToLogin() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        Intent next = nextStarted(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
