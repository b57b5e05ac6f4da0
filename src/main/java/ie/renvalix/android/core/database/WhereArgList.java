package ie.renvalix.android.core.database;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used when passing select or exec queries to the database library. It extends ArrayList so
 * once you've constructed one it can be used like a normal ArrayList or List
 */
public class WhereArgList extends ArrayList<WhereArg> {

    public static WhereArgList fromSelectionArgs(String[] whereArgs) {
        List<WhereArg> args = new ArrayList<>();
        for (String val: whereArgs) {
            args.add(new WhereArg(val));
        }
        return new WhereArgList(args.toArray(new WhereArg[]{}));
    }

    public WhereArgList(WhereArg... args) {
        for (WhereArg arg: args) {
            this.add(arg);
        }
    }

}
