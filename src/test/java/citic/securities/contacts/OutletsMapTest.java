package citic.securities.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Test;

import citic.securities.activity.OutletsActivity;
import citic.securities.activity.OutletsMapActivity;
import citic.securities.activity.R;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

/** Branches on the map. */
public class OutletsMapTest extends AreaTest {

	/** What the screen told the map's controller (zoom or centre). */
	private static Object controller(MapView map, String name) throws Exception {
		Field f = map.getController().getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(map.getController());
	}

	/** Where a branch's marker stands (microdegrees, as the map gets them). */
	private static GeoPoint point(double latitude, double longitude) {
		return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	private static ItemizedOverlay<?> markers(MapView map) {
		assertEquals(1, map.getOverlays().size());
		return map.getOverlays().get(0);
	}

	@Test
	public void markersPopUpCallAndCityPicker() throws Exception {
		final OutletsActivity outlets = OutletsTest.openOffline();
		final ListView list = (ListView) outlets.findViewById(R.id.lv_outlets);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		click(outlets, R.id.btn_location);
		OutletsMapActivity screen = next(outlets, OutletsMapActivity.class);
		assertEquals("北京", text(screen.getWindow().getDecorView(), R.id.tv_map_city));
		final MapView map = (MapView) screen.findViewById(R.id.mapview);

		// one marker per branch, the map centred between them
		assertEquals(2, markers(map).size());
		GeoPoint centre = (GeoPoint) controller(map, "center");
		assertEquals(39950000, centre.getLatitudeE6(), 1);
		assertEquals(116370000, centre.getLongitudeE6(), 1);
		assertEquals(12, controller(map, "zoom"));

		// tapping a marker shows its pop-up; its phone opens the call dialog
		View pop = (View) screen.findViewById(R.id.tv_pop_name).getParent();
		assertTrue(markers(map).onTap(point(39.98, 116.31), map));
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals("北京中关村营业部", text(pop, R.id.tv_pop_name));
		assertEquals("北京市海淀区中关村大街\n2号", text(pop, R.id.tv_pop_address));
		assertEquals("010-60000003", text(pop, R.id.tv_pop_phone));
		pop.findViewById(R.id.ll_pop_phone).performClick();
		dial(screen, "010-60000003");
		// a tap beside the markers hides the pop-up
		assertFalse(markers(map).onTap(new GeoPoint(39000000, 116000000), map));
		assertEquals(View.GONE, pop.getVisibility());

		// the city picker loads the other city's branches; one without coordinates gets no marker
		click(screen, R.id.ll_map_city);
		OutletsTest.pickCity(screen, "上海");
		assertEquals("上海", text(screen.getWindow().getDecorView(), R.id.tv_map_city));
		waitFor(() -> Math.abs(((GeoPoint) controller(map, "center")).getLatitudeE6() - 31240000) <= 1);
		assertEquals(1, markers(map).size());
		assertEquals(13, controller(map, "zoom"));
		assertTrue(markers(map).onTap(point(31.24, 121.50), map));
		assertEquals("上海陆家嘴营业部", text(pop, R.id.tv_pop_name));
	}
}
