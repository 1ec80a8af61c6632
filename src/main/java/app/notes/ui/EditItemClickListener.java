/*
 * Opens an edit dialog for one checklist row, prefilled with the row's current trimmed text. Done
 * with non-empty text writes the trimmed value to both the row's TextView and the item object.
 * Done with blank text removes the entry at the stored position from the adapter's list. Cancel
 * only dismisses. The position is captured at construction, so it is the index the row had when
 * this listener was created.
 */
package app.notes.ui;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadatia.android.notesapp.R;

public class EditItemClickListener implements View.OnClickListener {
    public final ChecklistItemAdapter adapter;
    public final ChecklistItemAdapter.ChecklistViewHolder holder;
    public final int position;
    public final ChecklistItem item;

    @Override
    public void onClick(View view) {
        Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.edit_item_dialog);

        EditText text = dialog.findViewById(R.id.edit_text);
        // Keeps the soft keyboard shown so typing can start as soon as the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        text.setText(holder.text.getText().toString().trim());
        text.requestFocus();
        TextView next = dialog.findViewById(R.id.next_text);
        // Hides the next action, leaving only cancel and done in this dialog.
        next.setVisibility(View.INVISIBLE);

        TextView cancel = dialog.findViewById(R.id.cancel_text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        TextView done = dialog.findViewById(R.id.done_text);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text counts as a delete, not an edit.
                if (text.getText().toString().trim().equals("")) {
                    adapter.items.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyDataSetChanged();

                } else {
                    holder.text.setText(text.getText().toString().trim());
                    item.text = text.getText().toString().trim();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

        // Set after show(), this makes the window span the full width while its height wraps the
        // content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    public EditItemClickListener(ChecklistItemAdapter adapter, ChecklistItemAdapter.ChecklistViewHolder holder, int position, ChecklistItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }
}
