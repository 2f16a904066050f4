/*
 * Maps this module's data-binding layouts to their generated binding classes. A layout resource id
 * is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local code, then the root
 * view's tag is compared with the expected tag string before the matching binding is built.
 * getLayoutId does the reverse lookup from tag to resource id, convertBrIdToString maps binding
 * ids to names, and collectDependencies adds the base adapters mapper alongside this one.
 */
package com.media.editor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.media.editor.binding.BaseListFragmentBindingImpl;
import com.media.editor.binding.DialogHomeShareBindingImpl;
import com.media.editor.binding.FragmentIdeaBindingImpl;
import com.media.editor.binding.FragmentMainPageBindingImpl;
import com.media.editor.binding.FragmentStickersBindingImpl;
import com.media.editor.binding.LayoutFunItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditorDataBinderMapper extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_BASELISTFRAGMENT = 1;

  private static final int LAYOUT_DIALOGHOMESHARE = 2;

  private static final int LAYOUT_FRAGMENTIDEA = 3;

  private static final int LAYOUT_FRAGMENTMAINPAGE = 4;

  private static final int LAYOUT_FRAGMENTSTICKERS = 5;

  private static final int LAYOUT_LAYOUTFUNITEM = 6;

  /**
   * Initial capacity 6 matches the six layouts put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_list_fragment, LAYOUT_BASELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_home_share, LAYOUT_DIALOGHOMESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_idea, LAYOUT_FRAGMENTIDEA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_page, LAYOUT_FRAGMENTMAINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_stickers, LAYOUT_FRAGMENTSTICKERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_fun_item, LAYOUT_LAYOUTFUNITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, which skips the tag check and the switch and ends at the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A handled layout whose root view has no tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BASELISTFRAGMENT: {
          // Only the "_0" tag is accepted; for example, a base_list_fragment view tagged with any
          // other string throws IllegalArgumentException naming the tag it received.
          if ("layout/base_list_fragment_0".equals(tag)) {
            return new BaseListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHOMESHARE: {
          if ("layout/dialog_home_share_0".equals(tag)) {
            return new DialogHomeShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_home_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDEA: {
          if ("layout/fragment_idea_0".equals(tag)) {
            return new FragmentIdeaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_idea is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINPAGE: {
          if ("layout/fragment_main_page_0".equals(tag)) {
            return new FragmentMainPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTICKERS: {
          if ("layout/fragment_stickers_0".equals(tag)) {
            return new FragmentStickersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stickers is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFUNITEM: {
          if ("layout/layout_fun_item_0".equals(tag)) {
            return new LayoutFunItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fun_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and a missing tag still throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a handled layout with a tagged first view also ends at the
      // null return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as a tag that is not registered.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_idea_0" returns R.layout.fragment_idea; any other unregistered
    // string returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; every other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper is the only dependency listed, which is why the capacity is 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder so the id-to-name table is built only when the class is first used by
   * convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Nested holder for the tag-to-layout table behind getLayoutId; its keys are the same tag
   * strings that getDataBinder compares.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/base_list_fragment_0", com.media.editor.R.layout.base_list_fragment);
      sKeys.put("layout/dialog_home_share_0", com.media.editor.R.layout.dialog_home_share);
      sKeys.put("layout/fragment_idea_0", com.media.editor.R.layout.fragment_idea);
      sKeys.put("layout/fragment_main_page_0", com.media.editor.R.layout.fragment_main_page);
      sKeys.put("layout/fragment_stickers_0", com.media.editor.R.layout.fragment_stickers);
      sKeys.put("layout/layout_fun_item_0", com.media.editor.R.layout.layout_fun_item);
    }
  }
}
