/*
 * Serves two unrelated roles chosen by kind. Built from a side or bottom sheet behavior, it posts
 * a stored runnable onto the sheet's view for the next animation frame and uses pending to avoid
 * posting twice. Built from QueryParams, it is a NodeFilter that keeps at most limit children
 * inside a RangeFilter's range. That window is anchored at the range start or, when pending is
 * true, at its end, and snapshots below limit go to the range filter's delegate. The fields
 * target, callback, limit and pending change meaning with kind.
 */
package app.sheet;

import app.dispatch.ActivityRunnable;

import android.view.View;

import cache.CacheSource;

import com.bumptech.glide.l_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import config.ScanConfig;

import filters.ChildLookup;
import filters.NodeFilter;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.WeakHashMap;

import nodes.DefaultIndex;
import nodes.EmptyNode;
import nodes.IndexedNode;
import nodes.KeyedNode;
import nodes.Node;
import nodes.NodeIndex;
import nodes.NodeKey;
import nodes.ParentNode;

import query.Change;
import query.QueryParams;

import range.RangeFilter;

import sorted.KeyIterator;
import sorted.SortedKeySet;

import tracking.ChangeTracker;

import ui.ViewRegistry;

import util.Checks;

public final class SheetAnchorTask implements NodeFilter
{

    /**
     * 0 marks a side sheet, 2 a bottom sheet and 1 a query filter; scheduleUpdate treats every
     * kind other than 0 as a bottom sheet.
     */
    public final int kind;

    public final Object target;
    public final Object callback;

    /**
     * Maximum child count in the query role; in the sheet roles it holds the last value given to
     * scheduleUpdate.
     */
    public int limit;
    /**
     * In the query role it starts as !params.fromStart(), meaning children are kept from the end;
     * in the sheet roles it becomes true once a runnable has been posted.
     */
    public boolean pending;

    public SheetAnchorTask(QueryParams params)
    {
        super();
        this.kind = 1;
        this.callback = new RangeFilter(params);
        this.target = params.index;
        Integer limit = params.limit;
        // Query filters need an explicit limit, and a null limit fails at construction.
        if (limit == null) throw new IllegalArgumentException("Cannot get limit if limit has not been set");
        this.limit = ((int)limit);
        this.pending = !params.fromStart();
    }

    public void scheduleUpdate(int limit)
    {
        Object callback = this.callback;

        Object target = this.target;
        switch (this.kind)
        {
            case 0:
            {

                SideSheetBehavior b = (SideSheetBehavior)target;
                Reference w = b.p;
                // Nothing happens when p is unset or its referent has been cleared; otherwise
                // limit is recorded even if a post is already pending.
                if (w != null && w.get() != null)
                {

                    this.limit = limit;
                    if (!this.pending)
                    {

                        View view = (View)b.p.get();

                        ActivityRunnable runnable = (ActivityRunnable)callback;
                        WeakHashMap weakHashMap = ViewRegistry.views;
                        // Because a post is made only while pending is false, repeated calls queue
                        // a single post; this class sets pending but does not clear it.
                        view.postOnAnimation(runnable);

                        this.pending = true;
                    }
                }
                return;
            }
            default:
            {

                BottomSheetBehavior b = (BottomSheetBehavior)target;
                Reference w = b.U;
                if (w != null && w.get() != null)
                {

                    this.limit = limit;
                    if (!this.pending)
                    {

                        View view = (View)b.U.get();

                        l_2 runnable = (l_2)callback;
                        WeakHashMap weakHashMap = ViewRegistry.views;
                        view.postOnAnimation(runnable);

                        this.pending = true;
                    }
                }
                return;
            }
        }
    }

    @Override
    public ScanConfig getStorage()
    {
        return (ScanConfig)((RangeFilter)this.callback).delegate;
    }

    @Override
    public boolean supportsPartialUpdate()
    {
        return true;
    }

    @Override
    public IndexedNode computeUpdate(IndexedNode snapshot, NodeKey key, Node node, CacheSource source, ChildLookup lookup, ChangeTracker tracker)
    {
        IndexedNode result = snapshot;
        Node newNode = node;
        final KeyedNode _new = new KeyedNode(key, node);

        RangeFilter rangeFilter = (RangeFilter)this.callback;
        // A value outside the range is treated as a removal by replacing it with EmptyNode.EMPTY.
        if (!rangeFilter.matches(_new))
        {
            newNode = EmptyNode.EMPTY;
        }

        // If the child already holds the new value, the snapshot is returned unchanged and nothing
        // is tracked.
        if (snapshot.node.getChild(key).equals(newNode))
        {
            return snapshot;
        }

        Node oldNode = snapshot.node;
        // Below the limit no child has to be evicted, so the update is handed to the range
        // filter's delegate.
        if (oldNode.getChildCount() < this.limit)
        {
            return ((ScanConfig)rangeFilter.delegate).computeUpdate(snapshot, key, newNode, source, lookup, tracker);
        }

        // From here the snapshot is full, with exactly limit children.
        Checks.check(oldNode.getChildCount() == this.limit);

        final KeyedNode old = new KeyedNode(key, newNode);
        final boolean reversed = this.pending;
        final KeyedNode boundary;
        // The boundary is the window child to evict first: the first child when children are kept
        // from the end, the last otherwise. It is read from the ParentNode's children when L_2.m
        // reports true for the snapshot keys and FALLBACK_KEYS, and from the sorted key map
        // otherwise; a non-ParentNode gives null.
        if (reversed)
        {
            if (oldNode instanceof ParentNode)
            {
                snapshot.ensureIndexed();
                boolean equals = com.google.android.gms.common.internal.L_2.m(snapshot.keys, IndexedNode.FALLBACK_KEYS);
                ParentNode h = (ParentNode)oldNode;
                if (equals)
                {
                    NodeKey k = (NodeKey)h.children.firstKey();
                    boundary = new KeyedNode(k, oldNode.getChild(k));
                }
                else
                {
                    boundary = (KeyedNode)snapshot.keys.map.firstKey();
                }
            }
            else
            {

                boundary = null;
            }
        }
        else if (oldNode instanceof ParentNode)
        {
            snapshot.ensureIndexed();
            if (com.google.android.gms.common.internal.L_2.m(snapshot.keys, IndexedNode.FALLBACK_KEYS))
            {
                NodeKey k = (NodeKey)((ParentNode)oldNode).children.lastKey();
                boundary = new KeyedNode(k, oldNode.getChild(k));
            }
            else
            {
                boundary = (KeyedNode)snapshot.keys.map.lastKey();
            }
        }
        else
        {

            boundary = null;
        }

        boolean containsEntry = rangeFilter.matches(old);

        boolean containsKey = oldNode.hasChild(key);

        final NodeIndex comparator = (NodeIndex)this.target;

        DefaultIndex u = DefaultIndex.INSTANCE;
        if (containsKey)
        {
            Node z = oldNode.getChild(key);
            // The walk from the boundary skips the updated key and children already in the window,
            // stopping at the first candidate outside it, or at null when none remain.
            KeyedNode next = lookup.nextChild(comparator, boundary, reversed);
            while (next != null)
            {
                NodeKey nextKey = next.key;
                if (!nextKey.equals(key) && !oldNode.hasChild(nextKey))
                {
                    break;
                }

                next = lookup.nextChild(comparator, next, reversed);
            }

            int i;
            if (next == null)
            {
                // With no candidate, i is 1 and the updated child stays. Otherwise i is negative
                // when the candidate comes before the new value in the direction children are
                // kept, meaning the child has left the window.
                i = 1;
            }
            else
            {
                if (reversed)
                {
                    i = comparator.compare(old, next);
                }
                else
                {
                    i = comparator.compare(next, old);
                }
            }

            // Leaving the range, becoming empty or moving past the candidate evicts the child. The
            // candidate is pulled in only if it matches the range; otherwise the window shrinks by
            // one.
            if (!containsEntry || newNode.isEmpty() || i < 0)
            {
                if (tracker != null)
                {
                    tracker.track(new Change(1, new IndexedNode(z, u), key, null));
                }
                IndexedNode removed = result.updateChild(key, EmptyNode.EMPTY);

                if (next != null && rangeFilter.matches(next))
                {

                    Node nextNode = next.node;
                    NodeKey nextKey = next.key;
                    if (tracker != null)
                    {
                        tracker.track(new Change(2, new IndexedNode(nextNode, u), nextKey, null));
                    }

                    result = removed.updateChild(nextKey, nextNode);
                }
                else
                {

                    result = removed;
                }

                return result;
            }

            if (tracker != null)
            {
                // An in-window change is tracked as kind 4 with both new and old values, and the
                // child is replaced in place.
                tracker.track(new Change(4, new IndexedNode(newNode, u), key, new IndexedNode(z, u)));
            }

            return result.updateChild(key, newNode);
        } else
        {

            // For a new key, an empty or out-of-range value changes nothing.
            if (newNode.isEmpty() || !containsEntry)
            {
                return result;
            }

            // Take forward order, limit 3 and children ordered a < b < c, so the boundary is c. A
            // new d gives a negative i and is ignored; a new b2 gives a positive i, so c is
            // evicted and b2 added.
            int i = reversed ? comparator.compare(old, boundary) : comparator.compare(boundary, old);
            if (i < 0)
            {
                return result;
            }

            if (tracker != null)
            {
                // Tracking lists the evicted boundary as kind 1 before the added child as kind 2.
                NodeKey boundaryKey = boundary.key;
                tracker.track(new Change(1, new IndexedNode(boundary.node, u), boundaryKey, null));

                tracker.track(new Change(2, new IndexedNode(newNode, u), key, null));
            }

            return result.updateChild(key, newNode).updateChild(boundary.key, EmptyNode.EMPTY);
        }
    }

    @Override
    public NodeIndex getComparator()
    {
        return (NodeIndex)this.target;
    }

    @Override
    public IndexedNode prune(IndexedNode snapshot, Node node)
    {
        return snapshot;
    }

    @Override
    public IndexedNode update(IndexedNode oldSnapshot, IndexedNode newSnapshot, ChangeTracker tracker)
    {
        final NodeIndex comparator = (NodeIndex)this.target;
        final RangeFilter rangeFilter = (RangeFilter)this.callback;
        IndexedNode filtered;
        Node node;
        // Leaf or empty input produces an empty IndexedNode under this filter's index. Any other
        // input is copied with its priority cleared to EmptyNode.EMPTY, then trimmed child by
        // child.
        if (!newSnapshot.node.isLeaf() && !(node = newSnapshot.node).isEmpty())
        {
            EmptyNode key = EmptyNode.EMPTY;
            filtered = new IndexedNode(node.updatePriority(key), newSnapshot.index, newSnapshot.keys);

            Iterator iterator;
            KeyedNode startPost;
            KeyedNode endPost;
            int i;
            // Keeping children from the end walks in reverse and swaps the range ends, and i = -1
            // flips each comparison so the same tests serve both directions.
            if (this.pending)
            {
                newSnapshot.ensureIndexed();
                if (com.google.android.gms.common.internal.L_2.m(newSnapshot.keys, IndexedNode.FALLBACK_KEYS))
                {

                    iterator = node.reverseIterator();
                }
                else
                {

                    SortedKeySet keys = newSnapshot.keys;
                    iterator = new KeyIterator(keys.map.reverseIterator(), 0);
                }
                startPost = (KeyedNode)rangeFilter.end;
                endPost = (KeyedNode)rangeFilter.start;
                i = -1;
            }
            else
            {

                iterator = newSnapshot.iterator();
                startPost = (KeyedNode)rangeFilter.start;
                endPost = (KeyedNode)rangeFilter.end;
                i = 1;
            }

            boolean arrived = false;
            int count = 0;
            while (iterator.hasNext())
            {
                KeyedNode next = (KeyedNode)iterator.next();
                // Children before the start are removed until the first one at or past it. After
                // that, children are kept while count is below limit and they do not pass the end.
                if (!arrived && comparator.compare(startPost, next) * i <= 0)
                {
                    arrived = true;

                }

                // Take forward order, start b, end e, limit 2 and children a, b, c, d: a is
                // removed, b and c are kept, and d is removed because count has reached 2.
                if (arrived && count < this.limit && comparator.compare(next, endPost) * i <= 0)
                {
                    ++count;
                }
                else
                {
                    filtered = filtered.updateChild(next.key, EmptyNode.EMPTY);
                }
            }
        }
        else
        {
            EmptyNode key = EmptyNode.EMPTY;
            filtered = new IndexedNode(key, comparator);
        }

        ((ScanConfig)rangeFilter.delegate).update(oldSnapshot, filtered, tracker);

        // The delegate receives the old snapshot, the trimmed one and the tracker, but the value
        // returned here is the trimmed snapshot itself.
        return filtered;
    }

    public SheetAnchorTask(SideSheetBehavior b)
    {
        super();
        this.kind = 0;
        this.target = b;
        ActivityRunnable runnable = new ActivityRunnable(this, 12);
        this.callback = runnable;
    }

    public SheetAnchorTask(BottomSheetBehavior b)
    {
        super();
        this.kind = 2;
        this.target = b;
        l_2 runnable = new l_2(this, 25);
        this.callback = runnable;
    }
}
