/*
 * Declares an empty final class with no fields or methods.
 */
package com.renlaren.cjsgkaudwjs;

public final class GamesMainActivity$$ExternalSyntheticApiModelOutline0 {
}
