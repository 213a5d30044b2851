// Stand-in for the app's backend (which cannot be had): the city dictionary and the area-code rules.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Area codes follow GB/T 2260 (six digits: province XX0000, city XXYY00, district XXYYZZ), so
 * whether one area lies in another is read from the code itself. The table holds the provinces
 * and the larger cities with their centres, for the calls that need names or places (voice
 * split, city by location).
 */
final class Cities {

    static final class City {
        final int code;
        final String name;
        final String shortName;
        final double lat;
        final double lon;

        City(int code, String name, String shortName, double lat, double lon) {
            this.code = code;
            this.name = name;
            this.shortName = shortName;
            this.lat = lat;
            this.lon = lon;
        }
    }

    private static final String TABLE =
            "110000,北京市,北京,39.904,116.407;120000,天津市,天津,39.125,117.190;130000,河北省,河北,38.043,114.515;"
            + "140000,山西省,山西,37.870,112.549;150000,内蒙古自治区,内蒙古,40.842,111.749;210000,辽宁省,辽宁,41.806,123.431;"
            + "220000,吉林省,吉林,43.897,125.326;230000,黑龙江省,黑龙江,45.742,126.662;310000,上海市,上海,31.230,121.474;"
            + "320000,江苏省,江苏,32.061,118.763;330000,浙江省,浙江,30.274,120.155;340000,安徽省,安徽,31.821,117.227;"
            + "350000,福建省,福建,26.074,119.296;360000,江西省,江西,28.682,115.858;370000,山东省,山东,36.651,117.120;"
            + "410000,河南省,河南,34.757,113.665;420000,湖北省,湖北,30.593,114.305;430000,湖南省,湖南,28.228,112.939;"
            + "440000,广东省,广东,23.132,113.266;450000,广西壮族自治区,广西,22.815,108.327;460000,海南省,海南,20.044,110.199;"
            + "500000,重庆市,重庆,29.563,106.551;510000,四川省,四川,30.651,104.076;520000,贵州省,贵州,26.647,106.630;"
            + "530000,云南省,云南,25.046,102.710;540000,西藏自治区,西藏,29.646,91.117;610000,陕西省,陕西,34.263,108.948;"
            + "620000,甘肃省,甘肃,36.061,103.834;630000,青海省,青海,36.617,101.778;640000,宁夏回族自治区,宁夏,38.487,106.231;"
            + "650000,新疆维吾尔自治区,新疆,43.826,87.617;710000,台湾省,台湾,25.033,121.565;810000,香港特别行政区,香港,22.320,114.173;"
            + "820000,澳门特别行政区,澳门,22.199,113.544;"
            + "130100,石家庄市,石家庄,38.042,114.514;140100,太原市,太原,37.870,112.549;150100,呼和浩特市,呼和浩特,40.842,111.749;"
            + "210100,沈阳市,沈阳,41.806,123.431;210200,大连市,大连,38.914,121.615;220100,长春市,长春,43.817,125.324;"
            + "230100,哈尔滨市,哈尔滨,45.803,126.535;320100,南京市,南京,32.060,118.797;320200,无锡市,无锡,31.491,120.312;"
            + "320500,苏州市,苏州,31.299,120.585;330100,杭州市,杭州,30.274,120.155;330200,宁波市,宁波,29.868,121.544;"
            + "330300,温州市,温州,27.994,120.699;330400,嘉兴市,嘉兴,30.746,120.756;330700,金华市,金华,29.079,119.647;"
            + "340100,合肥市,合肥,31.821,117.227;350100,福州市,福州,26.074,119.296;350200,厦门市,厦门,24.480,118.089;"
            + "360100,南昌市,南昌,28.682,115.858;370100,济南市,济南,36.651,117.120;370200,青岛市,青岛,36.067,120.383;"
            + "410100,郑州市,郑州,34.747,113.625;420100,武汉市,武汉,30.593,114.305;430100,长沙市,长沙,28.228,112.939;"
            + "440100,广州市,广州,23.129,113.264;440300,深圳市,深圳,22.543,114.058;440600,佛山市,佛山,23.022,113.122;"
            + "441900,东莞市,东莞,23.021,113.752;450100,南宁市,南宁,22.817,108.366;460100,海口市,海口,20.044,110.199;"
            + "510100,成都市,成都,30.573,104.066;520100,贵阳市,贵阳,26.647,106.630;530100,昆明市,昆明,25.038,102.718;"
            + "540100,拉萨市,拉萨,29.650,91.140;610100,西安市,西安,34.341,108.940;620100,兰州市,兰州,36.061,103.834;"
            + "630100,西宁市,西宁,36.617,101.778;640100,银川市,银川,38.487,106.231;650100,乌鲁木齐市,乌鲁木齐,43.826,87.617";

    static final Map<Integer, City> ALL = new LinkedHashMap<>();

    static {
        for (String row : TABLE.split(";")) {
            String[] f = row.split(",");
            City c = new City(Integer.parseInt(f[0]), f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4]));
            ALL.put(c.code, c);
        }
    }

    private Cities() {
    }

    /** 1 province, 2 city, 3 district. */
    static int depth(int code) {
        return code % 10000 == 0 ? 1 : code % 100 == 0 ? 2 : 3;
    }

    /** Whether code lies in area (0 = the whole country). */
    static boolean contains(int area, int code) {
        if (area == 0) {
            return true;
        }
        if (code == 0) {
            return false;
        }
        switch (depth(area)) {
            case 1:
                return area / 10000 == code / 10000;
            case 2:
                return area / 100 == code / 100;
            default:
                return area == code;
        }
    }

    /** Two areas overlap when one lies in the other: a search for a district finds a line from its whole city, and back. */
    static boolean overlaps(int a, int b) {
        return contains(a, b) || contains(b, a);
    }

    static int cityOf(int code) {
        return depth(code) == 3 ? code / 100 * 100 : code;
    }

    static int provinceOf(int code) {
        return code / 10000 * 10000;
    }

    static String name(int code) {
        City c = ALL.get(code);
        if (c == null) {
            c = ALL.get(cityOf(code));
        }
        if (c == null) {
            c = ALL.get(provinceOf(code));
        }
        return c == null ? String.valueOf(code) : c.shortName;
    }

    /** Nearest known city (not province) to a point, or null. */
    static City nearest(double lat, double lon) {
        City best = null;
        double bestD = Double.MAX_VALUE;
        for (City c : ALL.values()) {
            if (depth(c.code) != 2 && !isMunicipality(c.code)) {
                continue;
            }
            double d = distanceKm(lat, lon, c.lat, c.lon);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    static boolean isMunicipality(int code) {
        int p = provinceOf(code);
        return p == 110000 || p == 120000 || p == 310000 || p == 500000;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The cities named in a sentence, in the order they are spoken; the longest name wins at each place. */
    static List<Integer> citiesIn(String text) {
        List<Integer> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        int i = 0;
        while (i < text.length()) {
            City hit = null;
            int len = 0;
            for (City c : ALL.values()) {
                for (String n : new String[]{c.name, c.shortName}) {
                    if (n.length() > len && text.startsWith(n, i)) {
                        hit = c;
                        len = n.length();
                    }
                }
            }
            if (hit != null) {
                out.add(hit.code);
                i += len;
            } else {
                i++;
            }
        }
        return out;
    }
}
