/*
 * Declares an empty class with no fields or methods.
 */
package com.soldaria.catering.test;

public class TestClass {
}
