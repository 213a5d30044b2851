/*
 * Provides static lookup tables that turn cargo attribute codes into display labels: loading
 * method, cargo type, unit, name, description and pay method. One instance is built eagerly when
 * the class loads, and its constructor fills each StringAttributeApi. The static accessors hand
 * out those same shared objects, so a put through any accessor changes what every later caller
 * sees. The tables keep insertion order, and that order decides what valueAt, keyAt and values
 * return.
 */
package com.fentadex.commonbusiness.metadata;

public class CargoConfiguration {
    /**
     * Created during class initialisation, so the tables are filled before any accessor can run.
     */
    private static CargoConfiguration sInstance = new CargoConfiguration();
    private AttributeApi<Integer, String> loadingMethodApi;
    private AttributeApi<Integer, String> cargoTypeApi;
    private AttributeApi<Integer, String> cargoUnitApi;
    private AttributeApi<Integer, String> cargoNameApi;
    private AttributeApi<Integer, String> cargoDescApi;
    private AttributeApi<Integer, String> cargoPayMethodApi;

    /**
     * Each table must exist before the init methods run, because they call put on it. Each init
     * call touches a separate map, so the order of the init calls does not matter.
     */
    private CargoConfiguration() {
        loadingMethodApi = new StringAttributeApi();
        cargoTypeApi = new StringAttributeApi();
        // Anonymous subclass: every get(key) on the unit table goes through the two-argument get,
        // using the label that initCargoUnits stores under key 1 as the default. So an unknown
        // code such as 99 gets that first unit instead of null. Because the raw StringAttributeApi
        // type is used, get(Object) overrides get(K).
        cargoUnitApi = new StringAttributeApi() {
            @Override
            public String get(Object key) {
                return super.get(key, "趟");
            }
        };
        cargoNameApi = new StringAttributeApi();
        cargoDescApi = new StringAttributeApi();
        cargoPayMethodApi = new StringAttributeApi();

        initCargoTypes();
        initLoadingMethods();
        initCargoUnits();
        initCargoNames();
        initCargoDesc();
        initPayMethod();
    }

    /**
     * Each accessor returns the shared table, not a copy.
     */
    public static AttributeApi<Integer, String> loadingMethodApi() {
        return sInstance.loadingMethodApi;
    }

    public static AttributeApi<Integer, String> cargoTypeApi() {
        return sInstance.cargoTypeApi;
    }

    public static AttributeApi<Integer, String> cargoUnitApi() {
        return sInstance.cargoUnitApi;
    }

    public static AttributeApi<Integer, String> cargoNameApi() {
        return sInstance.cargoNameApi;
    }

    public static AttributeApi<Integer, String> cargoDescApi() {
        return sInstance.cargoDescApi;
    }

    public static AttributeApi<Integer, String> cargoPayMethodApi() {
        return sInstance.cargoPayMethodApi;
    }

    private void initPayMethod() {
        cargoPayMethodApi.put(1, "到付");
        cargoPayMethodApi.put(2, "现付+到付");
        cargoPayMethodApi.put(3, "三段付");
        cargoPayMethodApi.put(4, "需回单");
        cargoPayMethodApi.put(5, "全部现金");
    }

    private void initCargoDesc() {
        cargoDescApi.put(1, "随时装货");
        cargoDescApi.put(2, "高价急走");
        cargoDescApi.put(3, "三不超");
        cargoDescApi.put(4, "需要雨布");
    }

    /**
     * Uses codes 1 to 10. Some of these labels also appear in the cargo type table under different
     * codes, for example the label at code 2 here is stored at code 0 there, so codes from one
     * table cannot be used to look up the other.
     */
    private void initCargoNames() {
        cargoNameApi.put(1, "重货");
        cargoNameApi.put(2, "普货");
        cargoNameApi.put(3, "泡货");
        cargoNameApi.put(4, "果蔬");
        cargoNameApi.put(5, "设备");
        cargoNameApi.put(6, "钢铁");
        cargoNameApi.put(7, "煤炭");
        cargoNameApi.put(8, "配件");
        cargoNameApi.put(9, "树苗");
        cargoNameApi.put(10, "服装");
    }

    /**
     * Uses codes 1 to 7, and the label at key 1 is the same as the fallback used by get on this
     * table.
     */
    private void initCargoUnits() {
        cargoUnitApi.put(1, "趟");
        cargoUnitApi.put(2, "吨");
        cargoUnitApi.put(3, "方");
        cargoUnitApi.put(4, "件");
        cargoUnitApi.put(5, "个");
        cargoUnitApi.put(6, "台");
        cargoUnitApi.put(7, "桶");
    }

    private void initLoadingMethods() {
        loadingMethodApi.put(1, "一装一卸");
        loadingMethodApi.put(2, "一装两卸");
        loadingMethodApi.put(3, "一装多卸");
        loadingMethodApi.put(4, "两装一卸");
        loadingMethodApi.put(5, "两装两卸");
        loadingMethodApi.put(6, "多装多卸");
    }

    /**
     * Codes 3 and 5 are absent, and 7 is put last. So the 48 entries of the insertion-ordered map
     * run 0, 1, 2, 4, 6, then 8 through 49, and then 7. For example, keyAt(5) returns 8 and
     * keyAt(47) returns 7.
     */
    private void initCargoTypes() {
        cargoTypeApi.put(0, "普货");
        cargoTypeApi.put(1, "重货");
        cargoTypeApi.put(2, "泡货");
        cargoTypeApi.put(4, "危险品");
        cargoTypeApi.put(6, "设备");
        cargoTypeApi.put(8, "整车");
        cargoTypeApi.put(9, "零担");
        cargoTypeApi.put(10, "配件");
        cargoTypeApi.put(11, "电瓷");
        cargoTypeApi.put(12, "显像管");
        cargoTypeApi.put(13, "电器");
        cargoTypeApi.put(14, "烟叶");
        cargoTypeApi.put(15, "服装");
        cargoTypeApi.put(16, "棉纱");
        cargoTypeApi.put(17, "棉被");
        cargoTypeApi.put(18, "平板纸");
        cargoTypeApi.put(19, "医药");
        cargoTypeApi.put(20, "煤炭");
        cargoTypeApi.put(21, "矿产");
        cargoTypeApi.put(22, "钢铁");
        cargoTypeApi.put(23, "铁粉");
        cargoTypeApi.put(24, "建材");
        cargoTypeApi.put(25, "胶板");
        cargoTypeApi.put(26, "食品");
        cargoTypeApi.put(27, "粮食");
        cargoTypeApi.put(28, "饮料");
        cargoTypeApi.put(29, "烟花");
        cargoTypeApi.put(30, "化工");
        cargoTypeApi.put(31, "化肥农药");
        cargoTypeApi.put(32, "石油制品");
        cargoTypeApi.put(33, "轻工产品");
        cargoTypeApi.put(34, "牧产品");
        cargoTypeApi.put(35, "牲畜");
        cargoTypeApi.put(36, "渔产品");
        cargoTypeApi.put(37, "农产品");
        cargoTypeApi.put(38, "水果");
        cargoTypeApi.put(39, "蔬菜");
        cargoTypeApi.put(40, "木材");
        cargoTypeApi.put(41, "木方");
        cargoTypeApi.put(42, "竹片");
        cargoTypeApi.put(43, "轿车");
        cargoTypeApi.put(44, "驾驶室");
        cargoTypeApi.put(45, "特种货物");
        cargoTypeApi.put(46, "军用品");
        cargoTypeApi.put(47, "超宽设备");
        cargoTypeApi.put(48, "散装设备");
        cargoTypeApi.put(49, "灌装货物");
        cargoTypeApi.put(7, "其他");
    }
}
