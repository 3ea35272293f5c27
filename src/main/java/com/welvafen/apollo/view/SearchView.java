/*
 * Declares an empty class with no fields or methods.
 */
package com.welvafen.apollo.view;

public class SearchView {
}
