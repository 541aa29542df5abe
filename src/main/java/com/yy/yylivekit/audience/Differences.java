package com.yy.yylivekit.audience;

import com.yy.yylivekit.utils.Triple;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class Differences {
    /**
     * Splits two sets into elements only in {@code names}, elements in both,
     * and elements only in {@code expects}. Null sets are treated as empty.
     *
     * @return a triple of (reduced, matched, attached)
     */
    public static <T> Triple<Set<T>, Set<T>, Set<T>> eval(Set<T> names, Set<T> expects) {
        if(names == null) names  = new HashSet<>();
        if(expects == null) expects  = new HashSet<>();

        Set<T> matched = new HashSet<>();
        Set<T> reduced = new HashSet<>();
        Set<T> attached = new HashSet<>();

        // Example: names {a,b} and expects {b,c} give reduced {a}, matched {b}, attached {c}.
        for(T name : names ) {
            if( expects.contains(name)) {
                matched.add(name);
            } else {
                reduced.add(name);
            }
        }

        // Checking matched instead of names gives the same result, since matched holds exactly the
        // shared elements.
        for(T expect : expects ) {
            if(!matched.contains(expect)) {
                attached.add(expect);
            }
        }

        return new Triple<>(reduced, matched, attached);
    }

    /**
     * For every element of {@code last} that has an equal element in {@code current},
     * collects the element from {@code current} when {@code check} accepts the pair.
     * Null sets are treated as empty.
     */
    public static <T> Set<T> updateCheck(Set<T> last, Set<T> current, DiffOption<T> check) {
        Set<T> changedQuality = new HashSet<>();

        if(last == null) {
            last = new HashSet<>();
        }

        if(current  == null) {
            current = new HashSet<>();
        }

        // A list lets indexOf return the instance from current, which may differ from the equal
        // instance in last in fields that equals ignores.
        List<T> listCurrent = new ArrayList<T>(current);
        for(T lastQuality : last) {
            int foundAt = listCurrent.indexOf(lastQuality);
            T currentQulity = foundAt >= 0? listCurrent.get(foundAt) : null;

            // Elements of last with no equal element in current are skipped without calling check.
            if(currentQulity != null && check.accept(lastQuality, currentQulity)) {
                changedQuality.add(currentQulity);
            }
        }

        return changedQuality;
    }

    interface DiffOption<T> {
        boolean accept(T last, T currentQulity);
    }
}
