/*
 * Shows each ChecklistItem as a row with its text, a checkbox image and a remove button, and draws
 * checked items struck through in grey. Each bind builds ListItemRemoveListener,
 * ChecklistCheckListener and EditItemClickListener from this adapter plus that row's position,
 * item or holder. The items list is the one the owning screen passes in, so changes made through
 * the adapter are the ones that screen later reads.
 */
package app.notes.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadatia.android.notesapp.R;

import java.util.List;

/**
 * Binds ChecklistItem rows. Its listeners remove and edit entries of items by index.
 */
public class ChecklistItemAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied. CreateChecklistActivity passes its own items, so an entry
     * removed or changed through this adapter is what saveChecklist later writes.
     */
    public List<ChecklistItem> items;
    /**
     * Used for colors and drawables while binding. Inflation uses the parent's context instead.
     */
    public Context context;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates ChecklistViewHolder.
        ChecklistViewHolder holder1=(ChecklistViewHolder)holder;
        // RecyclerView asks only for positions below getItemCount, so this index stays within
        // items.
        ChecklistItem item=items.get(position);
        holder1.text.setText(item.text);

        // Both branches set paint flags, colors and icon explicitly because a recycled holder
        // still carries the previous row's state.
        if(item.checked){
            // OR adds the strike-through bit to whatever flags the view already has.
            holder1.text.setPaintFlags(holder1.text.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            // Checked rows get grey text and a grey checkbox tint. Unchecked rows get TextColor
            // and a Yellow tint.
            holder1.text.setTextColor(context.getResources().getColor(R.color.grey));
            holder1.checkbox.setImageDrawable(context.getDrawable(R.drawable.checkbox_checked));
            holder1.checkbox.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.grey)));
        }
        else{
            // Clears only the strike-through bit and leaves the other paint flags intact.
            holder1.text.setPaintFlags(holder1.text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder1.text.setTextColor(context.getResources().getColor(R.color.TextColor));
            holder1.checkbox.setImageDrawable(context.getDrawable(R.drawable.checkbox_blank));
            holder1.checkbox.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.Yellow)));

        }
        // Listeners are rebuilt on every bind so they capture this bind's position and item.
        holder1.crossButton.setOnClickListener(new ListItemRemoveListener(this,position));
        holder1.checkbox.setOnClickListener(new ChecklistCheckListener(this,item,holder1));
        holder1.text.setOnClickListener(new EditItemClickListener(this,holder1,position,item));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses false because RecyclerView attaches the row itself. The parent only supplies layout
        // params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.checklist_items,parent,false);

        return new ChecklistViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // items must not be null. An empty list shows no rows.
        return items.size();
    }

    public ChecklistItemAdapter(List<ChecklistItem> items,Context context) {
        this.items = items;
        this.context=context;
    }

    /**
     * Inner class that looks up the row's three views once, when the row is inflated, so each bind
     * reuses them.
     */
    public class ChecklistViewHolder extends RecyclerView.ViewHolder{

        public TextView text;
        public ImageView checkbox,crossButton;

        public ChecklistViewHolder(@NonNull View view){
            super(view);
            text=view.findViewById(R.id.text);
            checkbox=view.findViewById(R.id.checkbox);
            crossButton=view.findViewById(R.id.cross_button);

        }
    }
}
