/*
 * Robolectric tests for the list adapters: each test starts from a signed-in session and a seeded
 * local database, hands model objects to an adapter, lets a real RecyclerView or ListView lay out
 * the rows, then checks the texts, colours, icons and tap callbacks they show. Two tests bind a
 * row to one item and then reuse it for another, checking that nothing started for the first item
 * shows up later. Taps from every adapter go into one shared list, so assertions can check their
 * order.
 */
package com.norralix.vwpolonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norralix.vwpolonia.adapter.AgendaAdapter2;
import com.norralix.vwpolonia.adapter.AgendaDocumentsAdapter;
import com.norralix.vwpolonia.adapter.AttendeeAdapter;
import com.norralix.vwpolonia.adapter.BPAdapter;
import com.norralix.vwpolonia.adapter.BlankPageAdapter;
import com.norralix.vwpolonia.adapter.CategoriaAgendaFilterAdapter;
import com.norralix.vwpolonia.adapter.CategoriaCircleAdapter;
import com.norralix.vwpolonia.adapter.CategoriaSelectedAdapter;
import com.norralix.vwpolonia.dao.AttendeeDAOImplem;
import com.norralix.vwpolonia.dao.DAOFactory;
import com.norralix.vwpolonia.model.Agenda;
import com.norralix.vwpolonia.model.Attendee;
import com.norralix.vwpolonia.model.BlankPage;
import com.norralix.vwpolonia.model.CatAgenda;
import com.norralix.vwpolonia.model.Document;
import com.norralix.vwpolonia.sqlite.EventDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private Activity activity;
    private EventDatabase db;
    /**
     * Collects the item each adapter passes to its tap callback, in click order; JUnit builds a
     * new test instance per method, so the list starts empty in each test.
     */
    private final List<Object> taps = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.setupActivity(Activity.class);
        // Signs in for event 7 with magenta as the event colour; the agenda test expects the start
        // time drawn in that colour.
        TestSupport.signIn(activity, "tok", 7, Color.MAGENTA);
        db = EventDatabase.getInstance(activity);
        // Two categories, ids 1 and 2 in red and green, and two attendees, ids 3 and 7, that
        // agenda rows resolve as speakers.
        insert("catAgenda", "id", 1, "name", "Keynote", "color", "#FF0000");
        insert("catAgenda", "id", 2, "name", "Taller", "color", "#00FF00");
        insert("Attendee", "id", 3, "name", "Ann", "lastname", "Lee");
        insert("Attendee", "id", 7, "name", "Bo", "lastname", "Kim");
    }

    private void insert(String table, Object... pairs) {
        ContentValues row = new ContentValues();
        // Pairs alternate column name and value, and every value is put as its string form, so id
        // 3 is stored from "3".
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        db.getWritableDatabase().insert(table, null, row);
    }

    /** The rows that a RecyclerView on the activity shows for this adapter. */
    private List<View> rows(RecyclerView.Adapter<?> adapter) throws Exception {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Reads the rows only once one child view exists per item, so the lists built here are
        // kept short enough to be laid out whole.
        TestSupport.waitFor(() -> list.getChildCount() == adapter.getItemCount());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int color(View view) {
        // Reads the fill colour of a GradientDrawable background; any other background type makes
        // the cast fail.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static Agenda agenda(String name, String speakers, String listSpeakers, String location, String categories) {
        Agenda agenda = new Agenda();
        agenda.setName(name);
        // Every helper agenda starts at 09:30:00, which the row is expected to show as 09:30.
        agenda.setTime_start("09:30:00");
        agenda.setSpeakers(speakers);
        agenda.setList_speakers(listSpeakers);
        agenda.setLocation(location);
        agenda.setCategories(categories);
        return agenda;
    }

    private List<View> agendaRows(Agenda... agendas) throws Exception {
        // The attendee DAO comes from DAOFactory and taps::add is the click callback, so each
        // clicked agenda lands in taps.
        return rows(new AgendaAdapter2(new ArrayList<>(Arrays.asList(agendas)), activity, db, new DAOFactory().createAttendeeDAO(), taps::add));
    }

    @Test
    public void agendaRowShowsTimeMarkerSpeakersLocationAndCategory() throws Exception {
        // Speaker text is empty, so the list [3, 7, 99] is used: 3 and 7 resolve to Ann Lee and Bo
        // Kim while 99 has no row and adds nothing to the shown text. Of categories [9, 2] only 2
        // has a row, so Taller in green is expected.
        Agenda opening = agenda("Opening", "", "[3, 7, 99]", "Hall A", "[9, 2]");
        opening.setMy(1);
        View row = agendaRows(opening).get(0);
        // The speaker line is polled instead of read at once; the other fields are checked only
        // after it appears.
        TestSupport.waitFor(() -> text(row, R.id.agendaSpeaker).equals("Ann Lee, Bo Kim"));

        TextView time = row.findViewById(R.id.agendaTimeStart);
        assertEquals("09:30", time.getText().toString());
        assertEquals(Color.MAGENTA, time.getCurrentTextColor());
        assertEquals("Opening", text(row, R.id.agendaName));
        assertEquals(R.drawable.ic_agenda_my, shadowOf(((ImageView) row.findViewById(R.id.agendaMy)).getDrawable()).getCreatedFromResId());
        assertEquals("Hall A", text(row, R.id.agendaLocation));
        assertEquals("Taller", text(row, R.id.textCategory));
        assertEquals(Color.GREEN, color(row.findViewById(R.id.iconCategory)));
        // A click on the whole row must hand exactly this agenda to the callback.
        row.performClick();
        assertEquals(List.of(opening), taps);
    }

    @Test
    public void agendaSpeakerTextWinsAndEmptyListsHideTheirLines() throws Exception {
        // Row 0 has free speaker text and the list [3], and the free text must win; row 1 has no
        // speakers and only the unknown category 5. Both have an empty location and my left at 0,
        // so those lines must be GONE and no marker drawn.
        List<View> rows = agendaRows(agenda("Talk", "Free text", "[3]", "", "[]"), agenda("Break", "", "[]", "", "[5]"));
        TestSupport.waitFor(() -> text(rows.get(0), R.id.agendaSpeaker).equals("Free text")
                && rows.get(1).findViewById(R.id.layoutSpeakerAgenda).getVisibility() == View.GONE);
        for (View row : rows) {
            assertNull(((ImageView) row.findViewById(R.id.agendaMy)).getDrawable());
            assertEquals(View.GONE, row.findViewById(R.id.layoutLocationAgenda).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.layoutCategory).getVisibility());
        }
    }

    @Test
    public void aLateSpeakerLookupLeavesTheRecycledRowAlone() throws Exception {
        // Blocks the speaker lookup until released; the binds below still return, so the lookup
        // runs off the test thread and finishes only after the row has been rebound.
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean looked = new AtomicBoolean();
        AttendeeDAOImplem slow = new AttendeeDAOImplem() {
            @Override
            public Attendee selectAttendee(EventDatabase eventDatabase, int id) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                looked.set(true);
                return super.selectAttendee(eventDatabase, id);
            }
        };
        AgendaAdapter2 adapter = new AgendaAdapter2(new ArrayList<>(List.of(agenda("Talk", "", "[3]", "", "[]"),
                agenda("Panel", "Free text", "[]", "", "[]"))), activity, db, slow, taps::add);
        // One holder bound first to Talk, whose speaker needs a lookup, then to Panel, which has
        // free text: a row reused while its lookup is still pending.
        AgendaAdapter2.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        TestSupport.waitFor(() -> holder.speakers.getText().toString().equals("Free text"));
        // Only now may the lookup for Talk finish; after it returns and the looper settles, the
        // holder must still show Panel's free text, not Ann Lee.
        release.countDown();
        TestSupport.waitFor(looked::get);
        TestSupport.settle(300);
        assertEquals("Free text", holder.speakers.getText().toString());
    }

    @Test
    public void documentAndBlankPageRowsShowTitlesAndReportTaps() throws Exception {
        Document document = new Document();
        document.setName("Programa.pdf");
        // For the document the tap goes to the name view itself, while for the two page adapters
        // below the whole row is clicked.
        View documentRow = rows(new AgendaDocumentsAdapter(activity, new ArrayList<>(List.of(document)), taps::add)).get(0);
        assertEquals("Programa.pdf", text(documentRow, R.id.detail_agenda_document));
        documentRow.findViewById(R.id.detail_agenda_document).performClick();

        BlankPage page = new BlankPage();
        page.setTitle("Wifi");
        View bpRow = rows(new BPAdapter(new ArrayList<>(List.of(page)), activity, taps::add)).get(0);
        assertEquals("Wifi", text(bpRow, R.id.info_title));
        bpRow.performClick();
        View blankPageRow = rows(new BlankPageAdapter(activity, new ArrayList<>(List.of(page)), taps::add)).get(0);
        assertEquals("Wifi", text(blankPageRow, R.id.blank_page_title));
        blankPageRow.performClick();
        // Taps arrive in click order: the document, then the same page once from each page
        // adapter.
        assertEquals(List.of(document, page, page), taps);
    }

    @Test
    public void attendeeRowsShowNameRoleOrCompanyAndAvatar() throws Exception {
        // A 40x20 picture, wider than tall; the later check that the shown avatar is 20 wide
        // matches a crop to the shorter side such as RoundedBitmap.BitmapTransform makes.
        File picture = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The second line is expected to show the position for a speaker (CTO) and the company
        // otherwise: Beta for partner, and hidden for guest, whose company is empty even though it
        // has a position. "Ann " with a trailing space must still read "Ann Lee".
        Attendee speaker = attendee("Ann ", "Lee", "CTO", "Acme", "", 1);
        Attendee guest = attendee("Bo", "Kim", "CEO", "", "file://" + picture.getPath(), 0);
        Attendee partner = attendee("Cy", "Ng", "", "Beta", "", 0);
        ListView list = new ListView(activity);
        list.setAdapter(new AttendeeAdapter(activity, new ArrayList<>(List.of(speaker, guest, partner)), R.layout.item_listview_attendee, activity));
        activity.setContentView(list);
        // Waits for all three rows and for the guest's picture to arrive as a BitmapDrawable; the
        // other two have no img and show the flat avatar resource.
        TestSupport.waitFor(() -> list.getChildCount() == 3
                && ((ImageView) list.getChildAt(1).findViewById(R.id.itemImageContactAdapter)).getDrawable() instanceof BitmapDrawable);

        assertEquals("Ann Lee", text(list.getChildAt(0), R.id.itemNameContactAttendee));
        assertEquals("CTO", text(list.getChildAt(0), R.id.itemCompanyContact));
        assertEquals(R.mipmap.ic_flat_avatar, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.itemImageContactAdapter)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.itemCompanyContact).getVisibility());
        BitmapDrawable avatar = (BitmapDrawable) ((ImageView) list.getChildAt(1).findViewById(R.id.itemImageContactAdapter)).getDrawable();
        assertEquals(20, avatar.getBitmap().getWidth());
        assertEquals("Beta", text(list.getChildAt(2), R.id.itemCompanyContact));
    }

    @Test
    public void aRecycledAttendeeRowShowsNothingOfTheOneBefore() throws Exception {
        File picture = File.createTempFile("late", ".png");
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        String img = "file://" + picture.getPath();
        // Ann with a picture, a nameless Roe without one, then Bo with the same picture as Ann.
        AttendeeAdapter adapter = new AttendeeAdapter(activity, new ArrayList<>(List.of(attendee("Ann", "Lee", "", "Acme", img, 0),
                attendee(null, "Roe", "", "Acme", "", 0), attendee("Bo", "Kim", "", "Acme", img, 0))), R.layout.item_listview_attendee, activity);
        ListView parent = new ListView(activity);
        // The first view is bound to Ann, which starts loading her picture, then reused at once
        // for Roe; a fresh view for Bo loads the same file, and waiting for its bitmap plus a
        // settle gives Ann's earlier load time to land on the reused view if it were going to.
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);
        ImageView other = adapter.getView(2, null, parent).findViewById(R.id.itemImageContactAdapter);
        TestSupport.waitFor(() -> other.getDrawable() instanceof BitmapDrawable);
        TestSupport.settle(300);

        // Roe's null first name must show as empty text rather than a leftover "Ann", and the
        // reused view must show the flat avatar instead of Ann's picture.
        assertEquals("", text(row, R.id.itemNameContactAttendee));
        assertEquals(R.mipmap.ic_flat_avatar, shadowOf(((ImageView) row.findViewById(R.id.itemImageContactAdapter)).getDrawable()).getCreatedFromResId());
    }

    private static Attendee attendee(String name, String lastName, String position, String company, String img, int speaker) {
        Attendee attendee = new Attendee();
        attendee.setName(name);
        attendee.setLastName(lastName);
        attendee.setPosition(position);
        attendee.setCompany(company);
        attendee.setImg(img);
        attendee.setSpeaker(speaker);
        return attendee;
    }

    @Test
    public void categoriesShowInTheirColours() throws Exception {
        // Read through the DAO from the rows seeded in setUp; the assertions expect insertion
        // order, Keynote at 0 and Taller at 1.
        ArrayList<CatAgenda> categories = new DAOFactory().createCatAgendaDAOImplem().select(db);
        View label = rows(new CategoriaAgendaFilterAdapter(categories, activity)).get(1);
        assertEquals("Taller", text(label, R.id.listSubrole));
        assertEquals(Color.GREEN, color(label));
        View bordered = rows(new CategoriaSelectedAdapter(categories, activity)).get(0);
        assertEquals("Keynote", text(bordered, R.id.agendaCategoria));
        assertEquals(Color.RED, color(bordered));

        // A category whose colour string is not a parsable colour.
        CatAgenda bad = new CatAgenda();
        bad.setColor("rojo");
        categories.add(bad);
        CategoriaCircleAdapter circles = new CategoriaCircleAdapter(categories, activity);
        // The valid entries still render in their colours alongside the bad one: row 1 is green.
        assertEquals(Color.GREEN, color(rows(circles).get(1)));
        // Binding one holder to Keynote and then to the bad entry must leave Keynote's red in
        // place, so an unparsable colour changes nothing instead of failing.
        CategoriaCircleAdapter.AnimeViewHolder holder = circles.onCreateViewHolder(new FrameLayout(activity), 0);
        circles.onBindViewHolder(holder, 0);
        circles.onBindViewHolder(holder, 2);
        assertEquals(Color.RED, color(holder.textView));
    }
}
