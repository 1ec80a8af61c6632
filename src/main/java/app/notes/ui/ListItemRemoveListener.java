/*
 * Deletes the checklist item at the index captured when this listener was created, then signals
 * both the single removal and a full data change so the list redraws.
 */
package app.notes.ui;

import android.view.View;

public class ListItemRemoveListener implements View.OnClickListener {

    public final ChecklistItemAdapter owner;
    public final int position;

    public ListItemRemoveListener(ChecklistItemAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.items.remove(position);
        owner.notifyItemRemoved(position);
        owner.notifyDataSetChanged();
    }
}
