/*
 * Walks the entries of a linked map from head to tail, one node per call. As a removal observer,
 * it keeps its place when the entry it currently stands on is removed.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator
  extends RemovalObserver
  implements Iterator
{
  public final LinkedEntryMap list;
  public LinkedEntry current;
  public boolean atStart;
  
  public LinkedNodeIterator(LinkedEntryMap list)
  {
    this.list = list;
    atStart = true;
  }
  
  @Override
  public final void onEntryRemoved(LinkedEntry entry)
  {
    // Stepping back to the previous entry lets the next call continue from there. With no previous
    // entry, the iterator returns to its start state and resumes at the head.
    if (entry == current)
    {
      current = current.previous;
      atStart = (current == null);
    }
  }
  
  @Override
  public final boolean hasNext()
  {
    boolean returnVal = true;
    if (atStart)
    {
      returnVal = list.head != null;
    }
    else
    {
      returnVal = (current != null) && (current.next != null) ? returnVal : false;
    }
    return returnVal;
  }
  
  @Override
  public final Object next()
  {
    if (atStart)
    {
      atStart = false;
      current = list.head;
    }
    else
    {
      current = (current != null ? current.next : null);
    }
    return current;
  }
}
