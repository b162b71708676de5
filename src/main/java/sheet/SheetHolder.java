package sheet;

/** The sheet's behaviour and whether it tracks the gesture insets. */
public class SheetHolder {
    public Object value;
    public boolean enabled;
}
