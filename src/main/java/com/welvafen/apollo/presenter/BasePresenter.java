package com.welvafen.apollo.presenter;

/**
 * Holds the view a presenter reports to.
 */
public class BasePresenter<V> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }
}
