package unnamed;

import android.view.View;

/**
 * Callback for handling nested scrolling interactions.
 */
public interface NestedScrollCallback {

  /**
   * This method is called when starting a nested scroll.
   *
   * @param child the child which belongs to the nested scroll
   * @param target the nested scroll target
   * @param axes the axes which are to be scrolled
   * @param type the device type driving the nested scroll operation
   */
  void onStartNestedScroll(View child, View target, int axes, int type);

  /**
   * This method is called when the nested scroll has been ended.
   *
   * @param target the nested scroll target
   * @param type the device type driving the nested scroll operation
   */
  void onStopNestedScroll(View target, int type);

  /**
   * Is called properly for preliminary scrolling operations to handle the scrolling of this view
   * before the nested scroll target scrolls.
   *
   * @param target the nested scroll target
   * @param dx the horizontal scrolling delta value
   * @param dy the vertical scrolling delta value
   * @param consumed the int array to which the view adds the consumed deltas
   * @param type the device type driving the nested scroll operation
   */
  void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

  /**
   * Is called when the nested scroll target has consumed its deltas so the view which belongs to
   * the nested scroll can consume the remaining deltas.
   *
   * @param target the nested scroll target
   * @param dxConsumed the horizontal consumed delta value of the scroll target
   * @param dyConsumed the vertical consumed delta value of the scroll target
   * @param dxUnconsumed the horizontal unconsumed delta value of the nested scroll belonging view
   * @param dyUnconsumed the vertical unconsumed delta value of the nested scroll belonging view
   * @param type the device type driving the nested scroll operation
   */
  void onNestedScroll(View target, int dxConsumed,
                      int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

  /**
   * This method is called if one child offers to start a scroll operation to its parent.
   *
   * @param child the child which has the nested scrolling view as descendant
   * @param target the nested scrolling target view
   * @param axes the scrolling axes to scroll
   * @param type the device which drives the nested scrolling
   *
   * @return true if the parent is the responsible for the handling of the scroll operation
   */
  boolean onNestedScrollAccepted(View child, View target, int axes, int type);

}
