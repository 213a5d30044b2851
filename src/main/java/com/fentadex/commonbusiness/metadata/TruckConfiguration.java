/*
 * Holds fixed code-to-label tables for truck lengths and truck types, and hands out attribute
 * lookups built over them. The single instance is created while the class loads, and its
 * constructor fills both static maps, so the static factory methods can use them once the class is
 * loaded. The ForShow, ForPublish and ForAddTruck accessors each build one lookup with a different
 * filter on first call and cache it in that instance. All labels come from string resources read
 * through ContextUtil.get().
 */
package com.fentadex.commonbusiness.metadata;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class TruckConfiguration {

  private static LinkedHashMap<String, String> sTruckLengthMap;
  private static LinkedHashMap<Integer, String> sTruckTypeMap;

  /**
   * Uses key "-3", the same key and label that initTruckLengths puts for the "other" length.
   */
  public static final AttributeBean<String, String> TRUCK_LENGTH_OTHERS = new AttributeBean<>("-3", ContextUtil.get().getString(R.string.other));
  public static final AttributeBean<Integer, String> TRUCK_TYPE_NO_LIMIT = new AttributeBean<>(-1, ContextUtil.get().getString(R.string.unlimited));

  private AttributeApi<Integer,String> truckTypeApiForShow;
  private AttributeApi<Integer,String> truckTypeApiForPublish;
  private AttributeApi<Integer,String> truckTypeApiForAddTruck;
  private AttributeApi<String,String> truckLengthApiForPublish;

  /**
   * Runs after the two constants in textual order; the map fields have no initializer of their
   * own, so the maps the constructor stores are not overwritten later in class initialization.
   */
  private static TruckConfiguration sInstance = new TruckConfiguration();

  private TruckConfiguration(){
    initTruckTypes();//车型
    initTruckLengths();//车长
  }

  /**
   * Passes a null filter; the lookup is created on the first call and the same object is returned
   * afterwards.
   */
  public static AttributeApi<Integer,String> truckTypeApiForShow(){
    if(sInstance.truckTypeApiForShow==null){
      sInstance.truckTypeApiForShow = truckTypeApi(null);
    }
    return sInstance.truckTypeApiForShow;
  }

  public static AttributeApi<Integer,String> truckTypeApiForPublish(){
    if(sInstance.truckTypeApiForPublish==null){
      // The filter names key 0 as ignored and swaps the label of key -1 for the unlimited string;
      // every other key keeps its map label.
      sInstance.truckTypeApiForPublish = truckTypeApi(new Filter<Integer, String>() {
        @Override
        public List<Integer> ignoreKeys(){
          return Collections.singletonList(0);
        }

        @Override
        public String modifyValue(Integer key,String oldV){
          if(key==-1){
            return ContextUtil.get().getString(R.string.unlimited);
          }
          return oldV;
        }
      });
    }
    return sInstance.truckTypeApiForPublish;
  }

  public static AttributeApi<Integer,String> truckTypeApiForAddTruck(){
    if(sInstance.truckTypeApiForAddTruck==null){
      // Names both keys that carry the truck_type_unlimited label, -1 and 0, as ignored, and
      // leaves every label unchanged.
      sInstance.truckTypeApiForAddTruck = truckTypeApi(new Filter<Integer, String>() {
        @Override
        public List<Integer> ignoreKeys(){
          return Arrays.asList(-1,0);
        }

        @Override
        public String modifyValue(Integer key,String oldV){
          return oldV;
        }
      });
    }
    return sInstance.truckTypeApiForAddTruck;
  }

  public static AttributeApi<String,String> truckLengthApiForPublish(){
    if(sInstance.truckLengthApiForPublish==null){
      // Names "-1" and "-2" as ignored; "-3" and the numeric lengths are not listed.
      sInstance.truckLengthApiForPublish = truckLengthApi(new Filter<String, String>() {
        @Override
        public List<String> ignoreKeys(){
          return Arrays.asList("-1","-2");
        }

        @Override
        public String modifyValue(String key,String oldV){
          return oldV;
        }
      });
    }
    return sInstance.truckLengthApiForPublish;
  }

  /**
   * Builds a new, uncached lookup on each call; its get passes the truck_type_unlimited label to
   * the two-argument get as the fallback value.
   */
  public static AttributeApi<Integer,String> truckTypeApi(Filter<Integer, String> filter){
    return new StringAttributeApi<Integer>(sTruckTypeMap, filter) {
      @Override
      public String get(Integer key){
        return super.get(key, ContextUtil.get().getString(R.string.truck_type_unlimited));
      }
    };
  }

  public static AttributeApi<String,String> truckLengthApi(Filter<String, String> filter){
    return new StringAttributeApi<>(sTruckLengthMap, filter);
  }

  /**
   * Insertion order is iteration order: "-1", the lengths 4.2 to 17.5 ascending, then "-3", then
   * "-2". Numeric keys map to themselves, and only "-3" maps to a localized label.
   */
  private void initTruckLengths() {
    sTruckLengthMap = new LinkedHashMap<>();
    sTruckLengthMap.put("-1", "-1");
    sTruckLengthMap.put("4.2", "4.2");
    sTruckLengthMap.put("5", "5");
    sTruckLengthMap.put("6.2", "6.2");
    sTruckLengthMap.put("6.8", "6.8");
    sTruckLengthMap.put("7.2", "7.2");
    sTruckLengthMap.put("7.7", "7.7");
    sTruckLengthMap.put("7.8", "7.8");
    sTruckLengthMap.put("8.2", "8.2");
    sTruckLengthMap.put("8.7", "8.7");
    sTruckLengthMap.put("9.6", "9.6");
    sTruckLengthMap.put("12.5", "12.5");
    sTruckLengthMap.put("13", "13");
    sTruckLengthMap.put("15", "15");
    sTruckLengthMap.put("16", "16");
    sTruckLengthMap.put("17.5", "17.5");
    sTruckLengthMap.put("-3", ContextUtil.get()
        .getString(R.string.other));
    sTruckLengthMap.put("-2", "-2");
  }

  /**
   * Insertion order sets iteration order, so 2 comes before 1. Keys -1 and 0 share the
   * truck_type_unlimited label, and 99 carries the "other" label.
   */
  private void initTruckTypes() {

    sTruckTypeMap = new LinkedHashMap<>();
    sTruckTypeMap.put(-1, ContextUtil.get()
        .getString(R.string.truck_type_unlimited));
    sTruckTypeMap.put(0, ContextUtil.get()
        .getString(R.string.truck_type_unlimited));
    sTruckTypeMap.put(2, ContextUtil.get()
        .getString(R.string.gao_lan));
    sTruckTypeMap.put(1, ContextUtil.get()
        .getString(R.string.flat));
    sTruckTypeMap.put(3, ContextUtil.get()
        .getString(R.string.van));
    sTruckTypeMap.put(12, ContextUtil.get()
        .getString(R.string.high_low_plate));
    sTruckTypeMap.put(8, ContextUtil.get()
        .getString(R.string.dump));
    sTruckTypeMap.put(10, ContextUtil.get()
        .getString(R.string.keep_warm));
    sTruckTypeMap.put(9, ContextUtil.get()
        .getString(R.string.keep_code));
    sTruckTypeMap.put(7, ContextUtil.get()
        .getString(R.string.dangerous_goods));
    sTruckTypeMap.put(99, ContextUtil.get()
        .getString(R.string.other));
  }

}
