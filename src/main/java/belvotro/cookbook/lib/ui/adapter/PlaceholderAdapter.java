/*
 * Declares an empty package-private class with no fields or methods.
 */
package belvotro.cookbook.lib.ui.adapter;

class PlaceholderAdapter {
}
