/*
 * Declares an empty class with no fields or methods.
 */
package com.telnotix.forumixbt;

public class BufferManager {
}
