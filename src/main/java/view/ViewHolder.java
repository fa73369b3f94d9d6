package view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of one native ad layout that the ad data binds and registers for clicks: the root and
 * the views found by the ids the {@link Builder} was given (title, body, advertiser, price, icon, media).
 */
public class ViewHolder {
    private final View view;
    private final List<View> views;

    private ViewHolder(View view, List<View> views) {
        this.view = view;
        this.views = views;
    }

    public View getView() {
        return view;
    }

    public List<View> getViews() {
        return views;
    }

    public static class Builder {
        private final View root;
        private final List<Integer> ids = new ArrayList<>();

        public Builder(View root) {
            this.root = root;
        }

        private Builder add(int id) {
            ids.add(id);
            return this;
        }

        public Builder setTitleId(int id) {
            return add(id);
        }

        public Builder setBodyId(int id) {
            return add(id);
        }

        public Builder setAdvertiserId(int id) {
            return add(id);
        }

        public Builder setPriceId(int id) {
            return add(id);
        }

        public Builder setIconId(int id) {
            return add(id);
        }

        public Builder setMediaId(int id) {
            return add(id);
        }

        public ViewHolder build() {
            List<View> views = new ArrayList<>();
            for (int id : ids) {
                View found = root.findViewById(id);
                if (found != null && !views.contains(found)) {
                    views.add(found);
                }
            }
            return new ViewHolder(root, views);
        }
    }
}
