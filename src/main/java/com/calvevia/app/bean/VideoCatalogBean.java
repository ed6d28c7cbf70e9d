/*
 * Declares an empty class with no fields or methods.
 */
package com.calvevia.app.bean;

public class VideoCatalogBean {
}
