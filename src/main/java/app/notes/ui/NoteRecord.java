package app.notes.ui;

public class NoteRecord {
    public int id;
    public String title;
    public String content;
    public String tag;


    public NoteRecord(int id, String title, String content, String tag, int color) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.tag = tag;
        this.color=color;
    }
    public int color;
}
