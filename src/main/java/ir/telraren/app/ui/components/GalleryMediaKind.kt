/*
 * Three media kinds: images only, videos only, or either.
 */
package ir.telraren.app.ui.components

enum class GalleryMediaKind {
    IMAGE,
    VIDEO,
    IMAGE_OR_VIDEO
}
