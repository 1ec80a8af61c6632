package app.notes.ui;

public class ImageItem {
    byte[] imageBytes;

    public ImageItem(int id, byte[] image, int forwardFlag) {
        this.imageBytes = image;
    }
}
