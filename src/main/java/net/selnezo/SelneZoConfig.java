/*
 * Declares an empty public class that holds no fields or methods.
 */
package net.selnezo;

public class SelneZoConfig {

}
