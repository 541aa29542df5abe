/*
 * Option whose native value is one of a fixed set, each registered with an index and a
 * value-object class. Subclasses register their choices in registerOptions, which the constructor
 * calls, and supply getValue and persistValue for storage. This class maps the stored value to its
 * index and builds value objects lazily by reflection. getNextValue cycles through them, and
 * selectValue turns a chosen object back into a native value for setValue.
 */
package com.duowan.mobile.main.feature.base;

import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.OptionValue;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 基于可枚举值的配置项基础类。
 */
public abstract class EnumOption<T extends OptionValue, TYPE> extends BaseOption<T, TYPE> {
	private final int optionCount;

	private final T[] optionValues;

    private final Class[] optionClasses;

    /**
     * Maps each native value to its slot index; the key set is also the list of values that
     * setValue accepts.
     */
    protected final Map<TYPE, Integer> optionIndexes;

	public EnumOption(OptionStore store, String key, TYPE defaultValue, Class<T> optionClass, int optionCount, String section, String description) {
		super(store, key, defaultValue, section, description);

		this.optionCount = optionCount;
		this.optionValues = (T[]) Array.newInstance(optionClass, this.optionCount);
		this.optionClasses = (Class[]) Array.newInstance(Class.class, this.optionCount);

		this.optionIndexes = new HashMap<TYPE, Integer>();

		// Runs inside this constructor, before any subclass field initializers, so registerOptions
		// can rely only on addOption and on the state set up above.
		registerOptions();
	}

    protected abstract void registerOptions();

	@Override
	public final T getCurrentValue() {
        OptionValue value = null;

        // With nothing registered there is no mapping, so the result is null.
        if (!optionIndexes.isEmpty()) {
            TYPE nativeValue = getValue();
            value = getCachedOption(optionIndexes.get(nativeValue));
        }

        return (T) value;
	}

	/**
	 * 获取相应的选项值对象。
	 */
	private T getCachedOption(int index) {
		// A slot that is still null after createOption means instantiation failed, and the next
		// call tries again.
		if (optionValues[index] == null) {
			optionValues[index] = createOption(index);
		}

		return optionValues[index];
	}

	private T createOption(int index) {
        OptionValue newOption = null;

        Class clazz = optionClasses[index];

        try {
            // Uses the registered class's no-argument constructor; any exception leaves the result
            // null.
            newOption = (OptionValue) clazz.newInstance();
        } catch (Exception e) {
        }

        return (T) newOption;
	}

	protected final void addOption(TYPE value, int index, Class<? extends T> clazz) {
		// index must be below optionCount, which is the length of both arrays.
		optionIndexes.put(value, index);
		optionClasses[index] = clazz;
	}

	@Override
	public void setValue(TYPE t) {
		// Persists only a changed value, and only if it is registered or nothing is registered;
		// map keys are unique, so persistValue runs at most once.
		if (!t.equals(getValue())) {
            if (optionIndexes.keySet().isEmpty()) {
                persistValue(t);
            } else {
                for (TYPE value : optionIndexes.keySet()) {
                    if (value.equals(t)) {
                        persistValue(t);
                    }
                }
            }

		}
	}

    protected abstract void persistValue(TYPE t);

    @Override
    public void selectValue(T value) {
        int index;

        // Finds the slot whose cached object is this exact instance; an object never handed out
        // leaves index at optionCount, and nothing changes.
        for (index = 0; index < optionCount; ++index) {
            if (optionValues[index] == value) {
                break;
            }
        }

        if (index < optionCount) {
            Iterator<Map.Entry<TYPE, Integer>> iter = optionIndexes.entrySet().iterator();

            Map.Entry<TYPE, Integer> entry;

            while (iter.hasNext()) {
                entry = iter.next();

                // Unboxes the mapped Integer and takes the first native value mapped to that slot.
                if (entry.getValue() == index) {
                    setValue(entry.getKey());
                    break;
                }
            }
        }
    }

	@Override
	public T getNextValue() {
		TYPE value = getValue();
		// Assumes the current value was registered through addOption.
		int index = optionIndexes.get(value);
		// Wraps from the last slot to the first: with optionCount 3, index 2 gives (2 + 3 + 1) % 3
		// = 0.
		return getCachedOption((index + optionCount + 1) % optionCount);
	}
}
