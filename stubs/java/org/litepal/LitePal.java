/*
 * Stand-in for LitePal (org.litepal.LitePal), an ORM over Android SQLite that is not served by the
 * registries the project builds from. It reads assets/litepal.xml (dbname, version and
 * <list><mapping class="..."/></list>) and keeps one SQLiteOpenHelper with a table per mapped class.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context sContext;
    private static Helper sHelper;
    private static String sDbName = "litepal.db";
    private static int sVersion = 1;
    private static final List<String> sMappings = new ArrayList<>();

    /**
     * This stub reads and parses litepal.xml at once, throwing IllegalStateException if the file
     * is missing or unreadable, whereas LitePal.initialize only keeps the context and reads the
     * file when the database is first used.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        sMappings.clear();
        try (InputStream in = sContext.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("dbname".equals(name)) {
                    String db = parser.getAttributeValue(null, "value").trim();
                    sDbName = db.endsWith(".db") ? db : db + ".db";
                } else if ("version".equals(name)) {
                    sVersion = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(name)) {
                    sMappings.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml 读取失败: " + e, e);
        }
    }

    /** The database of the mapped classes, created or upgraded on first use. */
    public static SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            if (sContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            sHelper = new Helper(sContext);
        }
        return sHelper.getWritableDatabase();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, sDbName, null, sVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String className : sMappings) {
                try {
                    DataSupport.createTable(db, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class: " + className, e);
                }
            }
        }

        /**
         * On a version increase this stub only runs table creation again for each mapped class,
         * whereas LitePal compares the mapped classes with the existing tables and alters them.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
