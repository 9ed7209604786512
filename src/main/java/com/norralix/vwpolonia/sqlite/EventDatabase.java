/*
 * Holds the schema of the app's local SQLite store as one CREATE and one DROP statement per table,
 * and hands out one shared helper for the database file. The first time a connection is opened on
 * a device with no file, onCreate runs every CREATE statement. When the stored version differs
 * from DATABASE_VERSION and is lower, onUpgrade drops every table and then calls onCreate, so any
 * schema change wipes all local rows. Each table must therefore appear in both lists, and the two
 * lists must name the same tables.
 */
package com.norralix.vwpolonia.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper does not open the file in the constructor; onCreate or onUpgrade runs on the
 * first getReadableDatabase or getWritableDatabase call.
 */
public class EventDatabase extends SQLiteOpenHelper {

    /**
     * Raising this number is the only way existing installs pick up a changed schema, because
     * onCreate runs only when the file is new. For example, going from 131 to 132 fires onUpgrade
     * and clears every table. A number lower than the stored one reaches SQLiteOpenHelper's
     * default onDowngrade, which throws when the database is opened.
     */
    public static final int DATABASE_VERSION = 132;
    /**
     * The file lives in the app's databases directory. Changing this name makes the helper create
     * a new empty file and leaves the old one in place.
     */
    private static final String DATABASE_NAME = "mm_4813.db";
    /**
     * This is the only public table definition, so other classes can reference it. The table has
     * no primary key, so the same id can be inserted more than once.
     */
    public static final String CREATE_TABLE_BLANK_PAGE = "CREATE TABLE blankPage(id INTEGER, title TEXT, type INTEGER, to2 INTEGER, icon INTEGER, content TEXT);";
    /**
     * Every DROP uses IF EXISTS, so onUpgrade does not fail when a table is absent from the old
     * file.
     */
    private final String DROP_TABLE_BLANK_PAGE = "DROP TABLE IF EXISTS blankPage";

    /**
     * The id column is an INTEGER PRIMARY KEY, so it aliases the rowid, and inserting an id that
     * already exists is a constraint conflict unless the insert uses a replace strategy. SQLite
     * has no boolean type, so the is_ and perms_ flags are stored as INTEGER values.
     */
    private final String CREATE_TABLE_ATTENDEE = "CREATE TABLE Attendee(id INTEGER PRIMARY KEY,event INTEGER,dynamic_fields TEXT,name TEXT,deactivated INTEGER,lastname TEXT,orderAZ INTEGER,position TEXT,company TEXT,name_search TEXT,last_name_search TEXT,position_search TEXT,company_search TEXT,con_search TEXT,img TEXT,role INTEGER,num_att INTEGER,description TEXT,web TEXT,linkedin TEXT,twitter TEXT,facebook TEXT,behance TEXT,youtube TEXT,contactmail TEXT,instagram TEXT,is_vip INTEGER,is_sponsor INTEGER,is_speaker INTEGER,is_exhibitor INTEGER,is_organizer INTEGER,is_favorite INTEGER,sponsor_category INTEGER,perms_leads INTEGER,note TEXT, qr_public TEXT, score INTEGER, orderTime INTEGER, subroles TEXT, soundcloud TEXT);";
    private final String DROP_TABLE_ATTENDEE = "DROP TABLE IF EXISTS Attendee";

    /**
     * In this table and the two slot tables below, date and time values are kept as TEXT. Any
     * ordering by them is therefore lexical, so it matches time order only if every writer uses
     * the same fixed-width format.
     */
    private final String CREATE_TABLE_MEETINGS = "CREATE TABLE meetings(id INTEGER PRIMARY KEY,date TEXT,time_start TEXT,time_end TEXT,comment INTEGER,status INTEGER,user_get INTEGER,user_set INTEGER,user INTEGER,sender TEXT);";
    private final String DROP_TABLE_MEETINGS = "DROP TABLE IF EXISTS meetings";
    /**
     * This table repeats the meetings columns and adds location as an INTEGER.
     */
    private final String CREATE_TABLE_MEETINGS_SLOTS = "CREATE TABLE meetingsSlot(id INTEGER PRIMARY KEY,date TEXT,time_start TEXT,time_end TEXT,comment INTEGER,location INTEGER,status INTEGER,user_get INTEGER,user_set INTEGER,user INTEGER,sender TEXT);";
    private final String DROP_TABLE_MEETINGS_SLOTS = "DROP TABLE IF EXISTS meetingsSlot";
    /**
     * Here location is TEXT, while meetingsSlot stores it as INTEGER.
     */
    private final String CREATE_TABLE_SLOTS = "CREATE TABLE slot(id INTEGER PRIMARY KEY,date TEXT,time_start TEXT,time_end TEXT,location TEXT);";
    private final String DROP_TABLE_SLOTS = "DROP TABLE IF EXISTS slot";

    /**
     * It shares most of Attendee's columns but adds noRead and drops orderAZ and the _search
     * columns. Unlike Attendee, id is not a key here, so the same person can have several rows.
     */
    private final String CREATE_TABLE_ATTENDEE_MESSAGES = "CREATE TABLE Attendee_messages(id INTEGER,event INTEGER,dynamic_fields TEXT,name TEXT,deactivated INTEGER,lastname TEXT,position TEXT,company TEXT,img TEXT,role INTEGER,description TEXT,web TEXT,linkedin TEXT,twitter TEXT,facebook TEXT,behance TEXT,youtube TEXT,contactmail TEXT,instagram TEXT,is_vip INTEGER,is_sponsor INTEGER,is_speaker INTEGER,is_exhibitor INTEGER,is_organizer INTEGER,is_favorite INTEGER,sponsor_category INTEGER,perms_leads INTEGER,note TEXT, qr_public TEXT, score INTEGER, orderTime INTEGER, subroles TEXT, noRead INTEGER, soundcloud TEXT);";
    private final String DROP_TABLE_ATTENDEE_MESSAGES = "DROP TABLE IF EXISTS Attendee_messages";

    /**
     * AUTOINCREMENT stops SQLite from reusing ids of deleted rows, and it makes SQLite keep a
     * sqlite_sequence table. Queries must use the column names exactly as spelled in this
     * statement.
     */
    private final String CREATE_TABLE_MEETMAP = "CREATE TABLE Meetmap(id INTEGER PRIMARY KEY AUTOINCREMENT,joined INTEGER,explore_map_hide INTEGER,title TEXT,subtitle TEXT,description TEXT,event_code TEXT,web TEXT,location TEXT,city TEXT,address TEXT,color TEXT,data_disable INTEGER,data_start TEXT,data_end TEXT,closed INTEGER,logo TEXT,background TEXT,logo_ball TEXT,map_points TEXT,url_linkedin TEXT,contact_text TEXT,perms_access_code INTEGER,access_code TEXT,url_twitter TEXT,url_intagram TEXT,url_facebook TEXT,url_periscope TEXT,url_youtube TEXT,perms_twitter INTEGER,perms_instagram INTEGER,perms_facebook INTEGER,perms_periscope INTEGER,perms_yotube INTEGER,join_mode INTEGER,perms_meeting INTEGER,perms_meeting_slots INTEGER,perms_badge INTEGER,perms_polls INTEGER,perms_qa INTEGER,perms_home INTEGER,perms_companies INTEGER,perms_delegates INTEGER,perms_network INTEGER,perms_notis INTEGER,perms_agenda_rating INTEGER,perms_contact INTEGER,perms_agenda INTEGER,perms_boards INTEGER,perms_messages INTEGER,perms_sponsors INTEGER,perms_gallery INTEGER,perms_documents INTEGER,perms_surveys INTEGER,perms_map_exhibitor INTEGER,perms_list_exhibitor INTEGER,perms_speakers INTEGER);";
    private final String DROP_TABLE_MEETMAP = "DROP TABLE IF EXISTS Meetmap";

    private final String CREATE_TABLE_ROLES = "CREATE TABLE roles(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,color TEXT);";
    private final String DROP_TABLE_ROLES = "DROP TABLE IF EXISTS roles";

    /**
     * The table has no id column, so rows can be told apart only by the implicit rowid.
     */
    private final String CREATE_TABLE_SCAN = "CREATE TABLE scanner(name TEXT ,last_name TEXT ,position TEXT ,company TEXT ,email TEXT);";
    private final String DROP_TABLE_SCAN = "DROP TABLE IF EXISTS scanner";

    /**
     * The table has no key, so repeated inserts for the same user and date are all kept.
     */
    private final String CREATE_TABLE_ACCESS_CONTROL = "CREATE TABLE access(user INTEGER,date TEXT);";
    private final String DROP_TABLE_ACCESS_CONTROL = "DROP TABLE IF EXISTS access";

    private final String CREATE_TABLE_ACCESS_CONTROL2 = "CREATE TABLE access2(id INTEGER,name TEXT,email TEXT,token TEXT);";
    private final String DROP_TABLE_ACCESS_CONTROL2 = "DROP TABLE IF EXISTS access2";

    private final String CREATE_TABLE_ACCESS_CONTROL_SCAN = "CREATE TABLE access2scan(id INTEGER,token TEXT,name TEXT,email TEXT,room INTEGER,send INTEGER);";
    private final String DROP_TABLE_ACCESS_CONTROL_SCAN = "DROP TABLE IF EXISTS access2scan";


    /**
     * This is a separate table from DynamicMenu, and onCreate and onUpgrade handle both.
     */
    private final String CREATE_TABLE_MENU2 = "CREATE TABLE menu(id INTEGER,id_nav INTEGER,title TEXT,icon INTEGER,type INTEGER,admin INTEGER,social INTEGER,pro INTEGER,athome INTEGER,location INTEGER,id_page INTEGER,content TEXT);";
    private final String DROP_TABLE_MENU2 = "DROP TABLE IF EXISTS menu";

    private final String CREATE_TABLE_CATSPONSORS = "CREATE TABLE catSponsor(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,sort INTEGER,color TEXT);";
    private final String DROP_TABLE_CATSPONSORS = "DROP TABLE IF EXISTS catSponsor";

    private final String CREATE_TABLE_CATAGENDA = "CREATE TABLE catAgenda(id INTEGER PRIMARY KEY AUTOINCREMENT,id_event INTEGER,name TEXT,color TEXT);";
    private final String DROP_TABLE_CATAGENDA = "DROP TABLE IF EXISTS catAgenda";

    private final String CREATE_TABLE_LEADS = "CREATE TABLE Lead(id INTEGER PRIMARY KEY,name TEXT,last_name TEXT,img TEXT,position TEXT,company TEXT);";
    private final String DROP_TABLE_LEADS = "DROP TABLE IF EXISTS Lead";

    /**
     * rated is REAL, so it can hold fractional values, while times_rated and my_rated are INTEGER.
     */
    private final String CREATE_TABLE_AGENDA = "CREATE TABLE Agenda(id INTEGER PRIMARY KEY AUTOINCREMENT,id_event INTEGER,name TEXT,desc TEXT,list_speakers TEXT,list_moderators TEXT,location TEXT,speakers TEXT,date TEXT,time_start TEXT,time_end TEXT,my INTEGER,categories TEXT, rated REAL ,times_rated INTEGER, limited INTEGER, capacity INTEGER, assistants INTEGER, url TEXT, my_rated INTEGER);";
    private final String DROP_TABLE_AGENDA = "DROP TABLE IF EXISTS Agenda";

    /**
     * Each message stores both an INTEGER utc value and a TEXT date.
     */
    private final String CREATE_TABLE_MESSAGES = "CREATE TABLE messages(id INTEGER PRIMARY KEY,chat_to INTEGER,sender TEXT,message TEXT,utc INTEGER,date TEXT,type INTEGER,file TEXT,readed INTEGER);";
    private final String DROP_TABLE_MESSAGES = "DROP TABLE IF EXISTS messages";

    private final String CREATE_TABLE_NOTIS = "CREATE TABLE notifications(id INTEGER PRIMARY KEY,date TEXT,message TEXT,user INTEGER);";
    private final String DROP_TABLE_NOTIS = "DROP TABLE IF EXISTS notifications";

    /**
     * reply_of holds the id of another row in the same table, but no foreign key enforces it, so
     * deleting a message leaves its replies pointing at a missing id.
     */
    private final String CREATE_TABLE_MESSAGES_BOARDS = "CREATE TABLE messageBoard(id INTEGER PRIMARY KEY,id_board INTEGER,user INTEGER,message TEXT,date TEXT,readed INTEGER, reply_of INTEGER, times_liked INTEGER, liked INTEGER);";
    private final String DROP_TABLE_MESSAGES_BOARDS = "DROP TABLE IF EXISTS messageBoard";

    private final String CREATE_TABLE_BOARDS = "CREATE TABLE board(id INTEGER PRIMARY KEY,name TEXT,color TEXT,private INTEGER,readed INTEGER,users TEXT,desc TEXT,icon TEXT,image TEXT,userimage1 TEXT,userimage2 TEXT,n_messages INTEGER,n_users INTEGER,n_news INTEGER, disabled INTEGER);";
    private final String DROP_TABLE_BOARDS = "DROP TABLE IF EXISTS board";

    private final String CREATE_TABLE_EVENTS = "CREATE TABLE Event(id INTEGER PRIMARY KEY, name TEXT, logo TEXT);";
    private final String DROP_TABLE_EVENTS = "DROP TABLE IF EXISTS Event";

    private final String CREATE_TABLE_MENU = "CREATE TABLE DynamicMenu(id INTEGER PRIMARY KEY,name TEXT, icon TEXT, url TEXT);";
    private final String DROP_TABLE_MENU = "DROP TABLE IF EXISTS DynamicMenu";

    private final String CREATE_TABLE_DOCUMENTS = "CREATE TABLE documents(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, file TEXT, session INTEGER, my_doc INTEGER, folder INTEGER, format TEXT);";
    private final String DROP_TABLE_DOCUMENTS = "DROP TABLE IF EXISTS documents";

    private final String CREATE_TABLE_DOCUMENTS_FOLDER = "CREATE TABLE docFolders(id INTEGER PRIMARY KEY,name TEXT);";
    private final String DROP_TABLE_DOCUMENTS_FOLDER = "DROP TABLE IF EXISTS docFolders";

    private final String CREATE_TABLE_SURVEYS = "CREATE TABLE surveys(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, uri TEXT, sort INTEGER);";
    private final String DROP_TABLE_SURVEYS = "DROP TABLE IF EXISTS surveys";

    private final String CREATE_TABLE_JOIN = "CREATE TABLE dynamicJoin(id INTEGER,title TEXT, type INTEGER, ref TEXT, placeholder TEXT, is_required INTEGER, is_filter INTEGER, at_edit_profile INTEGER, is_main INTEGER, join_options TEXT, value TEXT, at_join INTEGER);";
    private final String DROP_TABLE_JOIN = "DROP TABLE IF EXISTS dynamicJoin";

    private final String CREATE_TABLE_ROOM = "CREATE TABLE rooms(id INTEGER PRIMARY KEY,name TEXT);";
    private final String DROP_TABLE_ROOM = "DROP TABLE IF EXISTS rooms";

    private final String CREATE_TABLE_ESURVEYS = "CREATE TABLE esurveys(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, clsoed INTEGER);";
    private final String DROP_TABLE_ESURVEYS = "DROP TABLE IF EXISTS esurveys";

    private final String CREATE_TABLE_TICKETS = "CREATE TABLE Ticket(id INTEGER PRIMARY KEY,subject TEXT,message TEXT,date TEXT,state INTEGER,rate INTEGER);";
    private final String DROP_TABLE_TICKETS = "DROP TABLE IF EXISTS Ticket";

    private final String CREATE_TABLE_POLLS = "CREATE TABLE poll(id INTEGER PRIMARY KEY,question TEXT,screen INTEGER,results INTEGER,closed INTEGER,state INTEGER,play INTEGER,votes INTEGER,my_vote TEXT,answers TEXT);";
    private final String DROP_TABLE_POLLS = "DROP TABLE IF EXISTS poll";

    /**
     * poll is the primary key, so each poll has at most one pending row. Writing a second answer
     * for the same poll needs an update or a replace strategy.
     */
    private final String CREATE_TABLE_POLLS_NOT_SEND = "CREATE TABLE pollNotSend(poll INTEGER PRIMARY KEY,answer INTEGER,send INTEGER);";
    private final String DROP_TABLE_POLLS_NOT_SEND = "DROP TABLE IF EXISTS pollNotSend";

    private final String CREATE_TABLE_GAME_QR = "CREATE TABLE game_qr(id INTEGER PRIMARY KEY,title TEXT, code TEXT, scanned INTEGER);";
    private final String DROP_TABLE_GAME_QR = "DROP TABLE IF EXISTS game_qr";

    /**
     * This table stores only ids, so a row records just that an id is present.
     */
    private final String CREATE_TABLE_GAME_WALL = "CREATE TABLE game_wall(id INTEGER PRIMARY KEY);";
    private final String DROP_TABLE_GAME_WALL = "DROP TABLE IF EXISTS game_wall";

    /**
     * The field holds a helper built on the application context, so keeping it in a static field
     * does not pin an Activity in memory.
     */
    private static EventDatabase mInstance = null;

    /**
     * The constructor is public, so code that calls it directly gets a second helper with its own
     * connection to the same file, outside the one getInstance keeps.
     */
    public EventDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Because the method is synchronized, two threads making the first call at the same time
     * cannot each build an instance. Later calls return the cached helper and ignore the context
     * they pass.
     */
    public static synchronized EventDatabase getInstance(Context ctx) {
        if (mInstance == null)
            mInstance = new EventDatabase(ctx.getApplicationContext());
        return mInstance;
    }


    /**
     * The helper runs this method inside a transaction, so if one statement throws, none of the
     * tables are kept. No table declares a foreign key, so the order of the CREATE statements does
     * not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /*Crear las tablas que siempre tiene el app*/

        db.execSQL(CREATE_TABLE_ATTENDEE);
        db.execSQL(CREATE_TABLE_ATTENDEE_MESSAGES);
        db.execSQL(CREATE_TABLE_MEETMAP);
        db.execSQL(CREATE_TABLE_ROLES);
        db.execSQL(CREATE_TABLE_CATAGENDA);
        db.execSQL(CREATE_TABLE_AGENDA);
        db.execSQL(CREATE_TABLE_MESSAGES);
        db.execSQL(CREATE_TABLE_BOARDS);
        db.execSQL(CREATE_TABLE_MESSAGES_BOARDS);
        db.execSQL(CREATE_TABLE_EVENTS);
        db.execSQL(CREATE_TABLE_DOCUMENTS);
        db.execSQL(CREATE_TABLE_MENU);
        db.execSQL(CREATE_TABLE_SURVEYS);
        db.execSQL(CREATE_TABLE_CATSPONSORS);
        db.execSQL(CREATE_TABLE_NOTIS);
        db.execSQL(CREATE_TABLE_SCAN);
        db.execSQL(CREATE_TABLE_DOCUMENTS_FOLDER);
        db.execSQL(CREATE_TABLE_BLANK_PAGE);
        db.execSQL(CREATE_TABLE_MEETINGS);
        db.execSQL(CREATE_TABLE_MEETINGS_SLOTS);
        db.execSQL(CREATE_TABLE_SLOTS);
        db.execSQL(CREATE_TABLE_ACCESS_CONTROL);
        db.execSQL(CREATE_TABLE_LEADS);
        db.execSQL(CREATE_TABLE_MENU2);
        db.execSQL(CREATE_TABLE_JOIN);
        db.execSQL(CREATE_TABLE_ACCESS_CONTROL2);
        db.execSQL(CREATE_TABLE_ACCESS_CONTROL_SCAN);
        db.execSQL(CREATE_TABLE_ROOM);
        db.execSQL(CREATE_TABLE_ESURVEYS);
        db.execSQL(CREATE_TABLE_TICKETS);
        db.execSQL(CREATE_TABLE_POLLS);
        db.execSQL(CREATE_TABLE_POLLS_NOT_SEND);
        db.execSQL(CREATE_TABLE_GAME_QR);
        db.execSQL(CREATE_TABLE_GAME_WALL);

    }

    /**
     * oldVersion and newVersion are not read, so any upgrade, whether by one step or many, does
     * the same full reset. All cached rows are lost, and the data has to be fetched again after
     * the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There are 34 DROP statements, one for each CREATE in onCreate. A table added to onCreate
        // but not dropped here would make the recreate fail with "table already exists".
        db.execSQL(DROP_TABLE_ATTENDEE);
        db.execSQL(DROP_TABLE_ATTENDEE_MESSAGES);
        db.execSQL(DROP_TABLE_MEETMAP);
        db.execSQL(DROP_TABLE_ROLES);
        db.execSQL(DROP_TABLE_CATAGENDA);
        db.execSQL(DROP_TABLE_AGENDA);
        db.execSQL(DROP_TABLE_MESSAGES);
        db.execSQL(DROP_TABLE_BOARDS);
        db.execSQL(DROP_TABLE_MESSAGES_BOARDS);
        db.execSQL(DROP_TABLE_EVENTS);
        db.execSQL(DROP_TABLE_MENU);
        db.execSQL(DROP_TABLE_DOCUMENTS);
        db.execSQL(DROP_TABLE_SURVEYS);
        db.execSQL(DROP_TABLE_CATSPONSORS);
        db.execSQL(DROP_TABLE_NOTIS);
        db.execSQL(DROP_TABLE_SCAN);
        db.execSQL(DROP_TABLE_DOCUMENTS_FOLDER);
        db.execSQL(DROP_TABLE_BLANK_PAGE);
        db.execSQL(DROP_TABLE_MEETINGS);
        db.execSQL(DROP_TABLE_MEETINGS_SLOTS);
        db.execSQL(DROP_TABLE_SLOTS);
        db.execSQL(DROP_TABLE_ACCESS_CONTROL);
        db.execSQL(DROP_TABLE_LEADS);
        db.execSQL(DROP_TABLE_MENU2);
        db.execSQL(DROP_TABLE_JOIN);
        db.execSQL(DROP_TABLE_ACCESS_CONTROL2);
        db.execSQL(DROP_TABLE_ACCESS_CONTROL_SCAN);
        db.execSQL(DROP_TABLE_ROOM);
        db.execSQL(DROP_TABLE_ESURVEYS);
        db.execSQL(DROP_TABLE_TICKETS);
        db.execSQL(DROP_TABLE_POLLS);
        db.execSQL(DROP_TABLE_POLLS_NOT_SEND);
        db.execSQL(DROP_TABLE_GAME_QR);
        db.execSQL(DROP_TABLE_GAME_WALL);
        // Recreating the tables has to follow the drops. Because this runs in the same transaction
        // as onUpgrade, a failure rolls back the drops and leaves the stored version unchanged, so
        // the upgrade is tried again on the next open.
        onCreate(db);
    }
}
