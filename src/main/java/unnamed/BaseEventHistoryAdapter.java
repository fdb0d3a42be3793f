/*
 * Declares an abstract subtype of BaseView that adds no members of its own.
 */
package unnamed;

public abstract class BaseEventHistoryAdapter extends BaseView {}
