/*
 * Flips one checklist item's checked flag on click and restyles its row to match. Checked items
 * get grey strikethrough text and a grey ticked box, and unchecked items get the normal text color
 * and a yellow blank box. Only the in-memory item and the given holder's views change.
 */
package app.notes.ui;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.View;

import com.quadatia.android.notesapp.R;

public class ChecklistCheckListener implements View.OnClickListener {

    public final ChecklistItemAdapter adapter;
    public final ChecklistItem checklistItem;
    public final ChecklistItemAdapter.ChecklistViewHolder holder;

    public ChecklistCheckListener(ChecklistItemAdapter adapter, ChecklistItem checklistItem, ChecklistItemAdapter.ChecklistViewHolder holder) {
        this.adapter = adapter;
        this.checklistItem = checklistItem;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // XOR with true inverts the flag and stores it back in one step; for example, false ^ true
        // gives true, so the checked branch runs.
        boolean checked = checklistItem.checked ^= true;

        if (checked) {
            // OR adds only the strikethrough bit and keeps the other paint flags, and the AND with
            // its complement in the else branch clears only that bit.
            holder.text.setPaintFlags(holder.text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.text.setTextColor(adapter.context.getResources().getColor(R.color.grey));
            holder.checkbox.setImageDrawable(adapter.context.getDrawable(R.drawable.checkbox_checked));
            holder.checkbox.setImageTintList(ColorStateList.valueOf(adapter.context.getResources().getColor(R.color.grey)));
        } else {
            holder.text.setPaintFlags(holder.text.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            holder.text.setTextColor(adapter.context.getResources().getColor(R.color.TextColor));
            holder.checkbox.setImageDrawable(adapter.context.getDrawable(R.drawable.checkbox_blank));
            holder.checkbox.setImageTintList(ColorStateList.valueOf(adapter.context.getResources().getColor(R.color.Yellow)));
        }
    }
}
