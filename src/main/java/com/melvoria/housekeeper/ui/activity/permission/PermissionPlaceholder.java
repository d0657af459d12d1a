/*
 * Declares an empty final class with no fields or methods.
 */
package com.melvoria.housekeeper.ui.activity.permission;

public final class PermissionPlaceholder {
}
