/*
 * Declares an empty class with no fields or methods.
 */
package com.cyridor.util;

public class FareFormatter 
{
}
