/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralrobex.spaceplus.browser;

@SuppressWarnings("unused")
public class EmptyBrowserMarker {
}
