/*
 * Presents the values of an index-based map as a live Collection, so changes show up on both
 * sides. Membership uses the map's indexOfValue, removals use removeAt by position, and iteration
 * uses an IndexedMapIterator given selector 1. Adding is rejected because a value cannot be
 * inserted without a key.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class ValuesCollection implements Collection {
   public final IndexedMap backingMap;

   public ValuesCollection(IndexedMap backingMap) {
      this.backingMap = backingMap;
   }

   @Override
   public final boolean add(Object value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(Collection values) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void clear() {
      // Clearing this view empties the whole backing map, keys included.
      this.backingMap.clear();
   }

   @Override
   public final boolean contains(Object value) {
      boolean found;
      if (this.backingMap.indexOfValue(value) >= 0) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   @Override
   public final boolean containsAll(Collection values) {
      Iterator iterator = values.iterator();

      // Returns false at the first value that is not found, and returns true for an empty
      // argument.
      boolean hasNext;
      do {
         hasNext = iterator.hasNext();
         if (!hasNext) {
            return true;
         }
      } while(this.contains(iterator.next()));

      return false;
   }

   @Override
   public final boolean isEmpty() {
      return this.backingMap.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      return new IndexedMapIterator(this.backingMap, 1);
   }

   @Override
   public final boolean remove(Object value) {
      SimpleIndexedMap map = this.backingMap;
      int index = map.indexOfValue(value);
      if (index >= 0) {
         map.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean removeAll(Collection values) {
      SimpleIndexedMap map = this.backingMap;
      int count = map.count;
      boolean changed = false;

      int nextCount;
      for(int i = 0; i < count; count = nextCount) {
         nextCount = count;
         // After removeAt the later entries shift down one slot, so i steps back and the bound
         // shrinks to recheck the same position. Example: with [a, b, b] and b given, index 1 is
         // removed, i returns to 1 and count drops to 2, so the second b, now at index 1, is
         // removed too.
         if (values.contains(map.valueAt(i))) {
            map.removeAt(i);
            i += -1;
            nextCount = count - 1;
            changed = true;
         }

         ++i;
      }

      return changed;
   }

   @Override
   public final boolean retainAll(Collection values) {
      SimpleIndexedMap map = this.backingMap;
      int count = map.count;
      boolean changed = false;

      int nextCount;
      for(int i = 0; i < count; count = nextCount) {
         nextCount = count;
         // Uses the same shifting loop as removeAll with the test inverted, so entries absent from
         // the argument are removed.
         if (!values.contains(map.valueAt(i))) {
            map.removeAt(i);
            i += -1;
            nextCount = count - 1;
            changed = true;
         }

         ++i;
      }

      return changed;
   }

   @Override
   public final int size() {
      return this.backingMap.count;
   }

   @Override
   public final Object[] toArray(Object[] target) {
      SimpleIndexedMap map = this.backingMap;
      int count = map.count;
      Object[] result = target;
      // A target that is too short is replaced by a new array of the same component type, sized to
      // the count.
      if (target.length < count) {
         result = (Object[])Array.newInstance(target.getClass().getComponentType(), count);
      }

      for(int i = 0; i < count; ++i) {
         result[i] = map.valueAt(i);
      }

      // When the target has spare room, the slot just after the last value is set to null.
      if (result.length > count) {
         result[count] = null;
      }

      return result;
   }

   @Override
   public final Object[] toArray() {
      SimpleIndexedMap map = this.backingMap;
      int count = map.count;
      Object[] result = new Object[count];

      for(int i = 0; i < count; ++i) {
         result[i] = map.valueAt(i);
      }

      return result;
   }
}
