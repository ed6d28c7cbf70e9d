/*
 * Declares a class with no fields or methods, so an instance carries no data at all.
 */
package com.calvevia.app.bean;

public class School_1Bean {
}
