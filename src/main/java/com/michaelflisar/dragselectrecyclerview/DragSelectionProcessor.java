package com.michaelflisar.dragselectrecyclerview;

import java.util.HashSet;
import java.util.Set;

/**
 * Turns drag-select events into updateSelection calls according to the chosen Mode.
 */
public class DragSelectionProcessor implements DragSelectTouchListener.OnAdvancedDragSelectListener
{
    public enum Mode
    {
        /**
         * always select all items
         */
        Simple,

        /**
         * toggles the selection of each touched item; items dragged back over get their original state again
         */
        ToggleAndUndo,

        /**
         * determines, if the selection process selects on or deselects all items based on the first touched item
         */
        FirstItemDependent,

        /**
         * determines, if the selection process selects or deselects all items based on the first touched item; items dragged back over get their original state again
         */
        FirstItemDependentToggleAndUndo
    }

    public interface ISelectionHandler
    {
        /**
         * from and to are both inclusive. calledFromOnStart is true only for the single-item call
         * made when the drag starts.
         */
        void updateSelection(int from, int to, boolean selected, boolean calledFromOnStart);
        boolean isSelected(int index);
        Set<Integer> getSelection();
    }

    public interface DragSelectionListener
    {
        void onItemSelected(int index, boolean firstItemSelected);
        void onDragEnd(int itemCount);
    }

    private Mode mode;
    private ISelectionHandler callbacks;
    private DragSelectionListener listener;
    /**
     * Snapshot of the selection taken at drag start and null outside a drag. The toggle-and-undo
     * modes read it, so onSelectChange must come between onSelectionStarted and onSelectionFinished.
     */
    private HashSet<Integer> preSelected;
    private boolean firstItemSelected;
    /**
     * When true, only items whose state differs are written, one call each. Otherwise the whole
     * range goes in a single call.
     */
    private boolean onlyUpdateChanged = false;

    public DragSelectionProcessor(ISelectionHandler callbacks)
    {
        this.mode = Mode.Simple;
        this.callbacks = callbacks;
        this.listener = null;
    }

    public DragSelectionProcessor withMode(Mode mode)
    {
        this.mode = mode;
        return this;
    }

    // ---------------------
    // OnDragSelectListener
    // ---------------------
    @Override
    public void onSelectionStarted(int firstItem)
    {
        // remember the initial selection
        preSelected = new HashSet<>();
        // Copied so that updateSelection calls during the drag cannot alter the snapshot. A null
        // result counts as nothing selected.
        Set<Integer> allSelected = callbacks.getSelection();
        if (allSelected != null)
            preSelected.addAll(allSelected);

        // save whether or not the first item is selected
        firstItemSelected = preSelected.contains(firstItem);

        // select the first item
        switch (mode)
        {
            case Simple:
                callbacks.updateSelection(firstItem, firstItem, true, true);
                break;

            case ToggleAndUndo:
                callbacks.updateSelection(firstItem, firstItem, !preSelected.contains(firstItem), true);
                break;

            // If the first item was already selected the whole drag deselects; otherwise it
            // selects.
            case FirstItemDependent:
                callbacks.updateSelection(firstItem, firstItem, !firstItemSelected, true);
                break;

            case FirstItemDependentToggleAndUndo:
                callbacks.updateSelection(firstItem, firstItem, !firstItemSelected, true);
                break;
        }

        if (listener != null)
            listener.onItemSelected(firstItem, firstItemSelected);
    }

    @Override
    public void onSelectionFinished(int itemCount)
    {
        preSelected = null;

        if (listener != null)
            listener.onDragEnd(itemCount);
    }

    @Override
    public void onSelectChange(int start, int end, boolean isSelected)
    {
        switch (mode)
        {
            case Simple:
                if (onlyUpdateChanged)
                    selectItems(start, end, isSelected);
                else
                    callbacks.updateSelection(start, end, isSelected, false);
                break;

            case ToggleAndUndo:
                // write changed values directly
                for (int i = start; i <= end; i++)
                    selectItems(i, i, isSelected ? !preSelected.contains(i) : preSelected.contains(i));
                break;

            case FirstItemDependent:
                // For example, with the first item unselected, entered items are selected and
                // items left behind are deselected.
                boolean select = isSelected ? !firstItemSelected : firstItemSelected;
                selectItems(start, end, select);
                break;

            case FirstItemDependentToggleAndUndo:
                // write changed values directly
                for (int i = start; i <= end; i++)
                    selectItems(i, i, isSelected ? !firstItemSelected : preSelected.contains(i));
                break;
        }
    }

    private void selectItems(int start, int end, boolean select)
    {
        if (onlyUpdateChanged)
        {
            for (int i = start; i <= end; i++)
            {
                boolean currentlySelected = callbacks.isSelected(i);
                if (currentlySelected != select)
                    callbacks.updateSelection(i, i, select, false);
            }
        }
        else
            callbacks.updateSelection(start, end, select, false);
    }
}
