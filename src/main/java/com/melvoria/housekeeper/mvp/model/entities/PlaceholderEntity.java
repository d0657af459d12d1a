/*
 * Declares an empty final class with no fields or methods, which cannot be subclassed.
 */
package com.melvoria.housekeeper.mvp.model.entities;

public final class PlaceholderEntity {
}
