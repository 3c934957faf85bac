/*
 * Base RecyclerView adapter that adds a multi-select mode on top of subclass binding. Selection
 * state is the selectMode flag plus a list of selected positions. Every change to that state
 * triggers a partial rebind through notifyItemChanged or notifyItemRangeChanged with one of two
 * payload strings, and bindItemWithPayloads uses the payload to refresh only the selectable or
 * checked look of a row instead of doing a full bind. RecyclerView's create and bind calls are
 * routed to createItemViewHolder and bindItem after the holder has been wired to this adapter and
 * given its selection state. Clicks arrive through the SelectionHandler methods, and an optional
 * SelectionListener hears each change.
 */
package com.tellenix.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tellenix.ui.callback.SelectionHandler;
import com.tellenix.ui.viewholder.base.BaseDataViewHolder;
import com.tellenix.ui.viewholder.legacy.BaseSelectableViewHolder;
import com.tellenix.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理选择相关的东西
 */
public abstract class SelectableRecyclerAdapter<VH extends BaseDataViewHolder> extends RecyclerView.Adapter  implements SelectionHandler {

	/**
	 * Payload markers for partial rebinds; bindItemWithPayloads matches them by reference, so only
	 * these exact constants have an effect.
	 */
	private static final String SELECTED_MODE_STATUS_CHANGE = "SelectedModeStatusChange";
	private static final String ITEM_SELECTED_CHANGE = "ItemSelectedChange";

	private SelectionListener selectionListener;
	private boolean selectMode;
	private boolean allSelected;
	private boolean longPressSelect;
	private List<Integer> selectedPositions = new ArrayList<>();

	public SelectableRecyclerAdapter setLongPressSelect(boolean longPressSelect) {
		this.longPressSelect = longPressSelect;
		return this;
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public abstract void bindItem(VH h, int position);

	/**
	 * Any payload other than the two markers is ignored and leaves the holder as it was.
	 */
	public void bindItemWithPayloads(VH h, int position, List<Object> payloads) {
		if (!CollectionUtil.isEmpty(payloads)) {
			for (Object payload : payloads) {
				if (payload == SELECTED_MODE_STATUS_CHANGE) {
					updateSelectableState(h, position);
				} else if (payload == ITEM_SELECTED_CHANGE) {
					refreshCheckState(h, position);
				}
			}
		} else {
			// With no payload, the call falls back to RecyclerView.Adapter's default, which does a
			// full bind through onBindViewHolder(holder, position) and therefore onBindItem.
			super.onBindViewHolder(h, position, payloads);
		}
	}

	private void refreshCheckState(VH holder, int position) {
		if (isItemSelectable(position)) {
			// Direct cast: a selectable position whose holder is not a BaseSelectableViewHolder
			// throws ClassCastException here.
			BaseSelectableViewHolder h = (BaseSelectableViewHolder) holder;
			h.setChecked(selectedPositions.contains(position));
		}
	}

	public abstract boolean isItemSelectable(int position);

	@Override
	public boolean onItemClick(int index, int position) {
		if (selectMode) {
			if (isSelected(index)) {
				deselectItem(index);
			} else {
				selectItem(index);
			}
		}
		return selectMode;
	}

	public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

	public void selectItem(int position){
		// An already selected position is skipped, so it gets no rebind and no listener event.
		if (!selectedPositions.contains(position)) {
			selectedPositions.add(position);
			notifyItemChanged(position, ITEM_SELECTED_CHANGE);
			if(selectionListener != null) {
				selectionListener.onItemSelectChanged(position, true,getSelectedCount());
			}
		}
	}

	public void onBindItem(VH h, int position) {
		// Selection state is applied before bindItem, so subclass binding runs on a holder that
		// already shows the right mode and check mark.
		updateSelectableState(h, position);
		refreshCheckState(h, position);
		bindItem(h, position);
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	@Override
	public boolean onItemLongClick(int index, int position) {
		// With longPressSelect on, a long press toggles the mode and always consumes the event.
		// For example, a long press on index 4 outside select mode clears the list and then leaves
		// only 4 selected.
		if (longPressSelect) {
			if (!selectMode) {
				enterSelectMode();
				selectItem(index);
			} else {
				exitSelectMode();
			}
			return true;
		} else {
			return selectMode;
		}
	}

	public VH createSelectableViewHolder(ViewGroup parent, int viewType) {
		VH holder = createItemViewHolder(parent, viewType);
		// Holders of other types are returned untouched and get no adapter reference.
		if (holder instanceof BaseSelectableViewHolder) {
			BaseSelectableViewHolder h = (BaseSelectableViewHolder) holder;
			h.setAdapter(this);
		}
		return holder;
	}

	public void deselectItem(int index){
		// The Integer cast selects List.remove(Object); without it, remove(int) would treat 7 as a
		// list index, and on the list [3, 7] that would throw instead of removing 7.
		selectedPositions.remove((Integer)index);
		// Any deselection clears allSelected, even when the position was not selected.
		allSelected = false;
		notifyItemChanged(index, ITEM_SELECTED_CHANGE);
		if(selectionListener != null) {
			selectionListener.onItemSelectChanged(index, false,getSelectedCount());
		}
	}

	protected void updateSelectableState(VH h, int position) {
		if (isItemSelectable(position)) {
			if (h instanceof BaseSelectableViewHolder) {
				BaseSelectableViewHolder checkAbleViewHolder = (BaseSelectableViewHolder) h;
				checkAbleViewHolder.setSelectable(selectMode);
			} else {
				// Reached when a selectable position is bound to a holder that lacks the
				// selectable base type.
				throw new ClassCastException("slecteable Item must expends CheckAbleViewHolder");
			}

		}
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public int getSelectedCount() {
		return selectedPositions.size();
	}

	public boolean isSelected(int position){
		return selectedPositions.contains(position);
	}

	public List<Integer> getSelectedPositions() {
		// This is the live list itself, so changes made by the caller alter the adapter's
		// selection directly.
		return selectedPositions;
	}

	public void clearSelection() {
		// Only empties the list; no rebind or listener event follows, and allSelected keeps its
		// value.
		selectedPositions.clear();
	}

	public void selectAll() {
		// If the adapter is already in select mode, the current selection is kept and only the
		// missing positions are added.
		enterSelectMode();
		for (int i = 0; i < getItemCount(); i++) {
			if (isItemSelectable(i)) {
				selectItem(i);
			}
		}
		if (selectionListener != null) {
			selectionListener.onSelectAll(selectedPositions.size() );
		}
		allSelected = true;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public void deselectAll() {
		// The count is captured before the loop because each deselectItem shrinks the list; with
		// three rows selected, onDeselectAll receives 3, not 0.
		int count = selectedPositions.size();
		// Every selectable position goes through deselectItem, so each one is rebound and reported
		// to the listener whether or not it was selected.
		for (int i = 0; i < getItemCount(); i++) {
			if (isItemSelectable(i)) {
				deselectItem(i);
			}
		}
		if (selectionListener != null) {
			selectionListener.onDeselectAll(count);
		}
		allSelected = false;
	}

	public void enterSelectMode() {
		// Repeated calls do nothing; the selection is cleared only on the switch into select mode.
		if (!selectMode) {
			selectMode = true;
			selectedPositions.clear();
			// Rebinds every row with the mode payload so each holder updates its selectable state.
			notifyItemRangeChanged(0, getItemCount(),SELECTED_MODE_STATUS_CHANGE);
			if (selectionListener != null) {
				selectionListener.onSelectModeChanged(true);
			}
			allSelected = false;
		}
	}

	public void exitSelectMode() {
		// Unlike enterSelectMode, this runs even when the adapter is already out of select mode,
		// rebinding all rows and calling the listener again.
		selectMode = false;
		selectedPositions.clear();
		notifyItemRangeChanged(0, getItemCount(),SELECTED_MODE_STATUS_CHANGE);
		if (selectionListener != null) {
			selectionListener.onSelectModeChanged(false);
		}
		allSelected = false;
	}

	public void toggleSelectMode() {
		if (selectMode) {
			exitSelectMode();
		} else {
			enterSelectMode();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Unchecked cast; the holders come from onCreateViewHolder, which builds them through
		// createItemViewHolder.
		onBindItem((VH) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		bindItemWithPayloads((VH) holder, position, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createSelectableViewHolder(parent,viewType);
	}

	public interface SelectionListener {

		void onSelectModeChanged(boolean entered);

		/**
		 * count is the number of selected items after this change.
		 */
		void onItemSelectChanged(int position, boolean selected, int count);

		void onSelectAll(int count );

		/**
		 * count is how many items were selected before deselectAll ran.
		 */
		void onDeselectAll(int count);
	}

	public interface CheckStateListener {

		void onSelectableChanged(boolean selectable);

		void onCheckedChanged(boolean checked);
	}
}
