/*
 * Stand-in for the maker's customization framework (com.htc.customization): thrown when a
 * customization value is missing.
 */
package com.htc.customization;

public class CustomizationValueNotFoundException extends Exception {
    public CustomizationValueNotFoundException() {
        super();
    }

    public CustomizationValueNotFoundException(String message) {
        super(message);
    }
}
