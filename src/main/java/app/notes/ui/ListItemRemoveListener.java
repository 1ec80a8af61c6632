package app.notes.ui;

import android.view.View;

public class ListItemRemoveListener implements View.OnClickListener {

    public final ChecklistAdapter2 owner;
    public final int position;

    public ListItemRemoveListener(ChecklistAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is fixed at construction and must still be this item's index when the tap
        // arrives.
        owner.items.remove(position);
        owner.notifyItemRemoved(position);
        owner.notifyDataSetChanged();
    }
}
