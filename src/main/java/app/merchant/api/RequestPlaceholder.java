/*
 * An empty class with no fields or methods.
 */
package app.merchant.api;

public class RequestPlaceholder {
}
