/*
 * Ties a collection dashboard view to its presenter. The presenter is typed as MvpPresenter<View2>
 * and feeds charts built from MPAndroidChart entry types (PieEntry, Entry, BarEntry), banners and
 * summary data. Loading, querying by date, exporting and analysing a date range each have their
 * own presenter method.
 */
package contract;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.melvoria.housekeeper.base.MvpPresenter;
import com.melvoria.housekeeper.base.MvpView;
import com.melvoria.housekeeper.mvp.model.bean.CollectAnalyzeBean;
import com.melvoria.housekeeper.mvp.model.entities.CollectionEntity;
import com.melvoria.housekeeper.mvp.model.entities.LunBoEntity;

import java.util.ArrayList;
import java.util.List;

public interface CollectionContract {
    interface View2 extends MvpView {

        /**
         * This is the only view method that returns a value. It maps an int to an Integer of the
         * kind that showPieChart and showLineChart take as their color argument.
         */
        Integer resolveColor(int s);

        void showCollection(CollectionEntity.DataBean data);

        /**
         * The colors list is passed separately from pieData, so the two lists are supplied by the
         * caller side by side.
         */
        void showPieChart(Integer color, ArrayList<PieEntry> pieData, ArrayList<Integer> colors);

        void showLineChart(ArrayList<Entry> entries, Integer color);

        void showBanners(ArrayList<LunBoEntity.DataBean> biz);

        /**
         * Takes both a CollectAnalyzeBean and a List<BarEntry>, so the bar data arrives already
         * built beside the bean it came with.
         */
        void showAnalyzeBars(CollectAnalyzeBean analyzeBean, List<BarEntry> barEntries);

        void showCollectionMessage(String message);

        /**
         * Unlike the other message callbacks, this one also carries an int code.
         */
        void showCollectionTip(int code, String message);

        void showCollectionDetail(CollectionEntity.DataBean data);

        void showCollectionError(String message);

        void showChartError(String message);


    }

    interface Presenter extends MvpPresenter<View2> {
        void loadCollectionSummary();

        void loadCollectionCharts();

        void loadCollection();

        void queryCollection(String date);

        void exportCollection(String beginDate, String endDate, String shopId);

        void analyzeCollection(String startStr, String endStr);
    }
}
