/*
 * Registers a node with an owner. The constructor accepts no initial nodes: a non-empty list makes
 * it throw through ListErrors, pointing at index 0. Otherwise the registration joins the owner's
 * apps list once, and then the owner is stored.
 */
package unnamed;

import java.util.ArrayList;

public final class NodeRegistration {
   public int counter;
   public boolean didFirstLayout;
   public final ArrayList children = new ArrayList<>();
   public final Owner owner;

   public NodeRegistration(Owner owner, ArrayList nodes) {
      // any given node is rejected
      if (nodes.size() > 0) {
         throw ListErrors.unexpected(nodes, 0);
      }
      if (nodes.size() > 0) {
         throw ListErrors.unexpected(nodes, 0);
      }
      ArrayList apps = owner.apps;
      // register with the owner only once
      if (!apps.contains(this)) {
         apps.add(this);
         int last = children.size() - 1;
         if (last >= 0) {
            throw ListErrors.unexpected(children, last);
         }
         int lastAgain = children.size() - 1;
         if (lastAgain >= 0) {
            throw ListErrors.unexpected(children, lastAgain);
         }
      }
      this.owner = owner;
   }
}
