/*
 * Mutable holder for one checklist entry: its id, its text and whether it is checked.
 */
package app.notes.ui;

public class ChecklistItem {
    public int id;
    public String text;
    public boolean checked;
    public ChecklistItem(int id,String text,boolean checked){
        this.id=id;
        this.text=text;
        this.checked=checked;
    }
    /**
     * This constructor leaves id at its default of 0.
     */
    public ChecklistItem(String text,boolean checked){
        this.text=text;
        this.checked=checked;
    }
}
