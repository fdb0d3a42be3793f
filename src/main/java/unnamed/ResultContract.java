package unnamed;

/** The picker contract (see ResultRegistry) under the name the banner screen uses. */
public final class ResultContract extends ResultRegistry {

    /**
     * kind picks the picker as in ResultRegistry: 1 a folder tree, anything else content.
     */
    public ResultContract(int kind) {
        super(kind);
    }
}
