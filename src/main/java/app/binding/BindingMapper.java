/*
 * Implements the data binding mapper for a module with no bound layouts of its own. The layout
 * tables are empty, so tag lookups give 0 and both getDataBinder overloads return null. Real
 * binding work is left to the base-adapters mapper returned as a dependency.
 */
package app.binding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindingMapper extends DataBinderMapper {
   public static class BrIds {
      /**
       * Only id 0 is mapped, to "_all"; convertBrIdToString returns null for any other id.
       */
      public static final SparseArray<String> brIdNames = new SparseArray(1);

      static {
         brIdNames.put(0, "_all");
      }
   }

   public static class LayoutIds {
      public static final HashMap<String, Integer> layoutIdMap = new HashMap(0);
   }

   /**
    * While this stays empty, get returns the SparseIntArray default of 0 for every layoutId, so
    * the index > 0 tag checks below do not fire.
    */
   public static final SparseIntArray layoutIdNames = new SparseIntArray(0);

   @Override
   public List<DataBinderMapper> collectDependencies() {
      // Listing the base-adapters mapper makes the data binding runtime consult it as well as this
      // one.
      ArrayList list = new ArrayList(1);
      list.add(new DataBinderMapperImpl());
      return list;
   }

   @Override
   public String convertBrIdToString(int id) {
      return (String)BrIds.brIdNames.get(id);
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      int index = layoutIdNames.get(layoutId);
      if (index > 0 && view.getTag() == null) {
         throw new RuntimeException("view must have a tag");
      }
      return null;
   }

   @Override
   public int getLayoutId(String tag) {
      int layoutId;
      // A null tag and a tag missing from the map both give 0, the value meaning no known layout.
      if (tag == null) {
         layoutId = 0;
      } else {
         Integer value = (Integer)LayoutIds.layoutIdMap.get(tag);
         if (value != null) {
            layoutId = value;
         } else {
            layoutId = 0;
         }
      }

      return layoutId;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      int index;
      // A null or empty array returns null before views[0] is read, which would otherwise throw.
      if (views != null && views.length != 0) {
         index = layoutIdNames.get(layoutId);
         if (index > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         }
         return null;
      } else {
         return null;
      }
   }
}
