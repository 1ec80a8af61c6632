/*
 * Holds the raw encoded bytes of one image for ImageAdapter.
 */
package app.notes.ui;

public class ImageItem {
    public byte[] imageBytes;

    public ImageItem(int id, byte[] image, int noteId) {
        this.imageBytes = image;
    }
}
