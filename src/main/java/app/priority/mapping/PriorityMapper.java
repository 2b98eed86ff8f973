/*
 * Maps AdPriority constants to the ints 0, 1 and 2 and back, with the reverse SparseArray built
 * from the forward HashMap when the class loads, so a new pair only needs adding to
 * valueByPriority.
 */
package app.priority.mapping;

import priority.AdPriority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapper
{
	public static final SparseArray priorityByValue;
	public static final HashMap valueByPriority;

	static
	{
		priorityByValue = new SparseArray();
		valueByPriority = new HashMap();
		valueByPriority.put(AdPriority.DEFAULT, 0);
		valueByPriority.put(AdPriority.VERY_LOW, 1);
		valueByPriority.put(AdPriority.HIGHEST, 2);
		for (AdPriority target : (Set<AdPriority>) valueByPriority.keySet())
			priorityByValue.append(((Integer) valueByPriority.get(target)).intValue(), target);
	}

	/**
	 * Throws IllegalStateException for a constant with no entry, null included.
	 */
	public static int toValue(AdPriority priority)
	{
		Integer value = (Integer) valueByPriority.get(priority);
		if (value == null)
			throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
		return value.intValue();
	}

	/**
	 * fromValue(2) gives HIGHEST; an unmapped value such as 3 throws IllegalArgumentException.
	 */
	public static AdPriority fromValue(int priorityValue)
	{
		AdPriority priority = (AdPriority) priorityByValue.get(priorityValue);
		if (priority == null)
			throw new IllegalArgumentException(com.google.android.gms.internal.play_billing.a_2.h(priorityValue, "Unknown Priority for value "));
		return priority;
	}
}
