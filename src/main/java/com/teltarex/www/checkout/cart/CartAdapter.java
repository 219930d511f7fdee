/*
 * Turns a Cart response into one flat RecyclerView list and binds every row type, including nested
 * horizontal lists for new-guest gifts and special offers. setData rebuilds the flat Item list in
 * a fixed order, and getItemViewType, onCreateViewHolder and onBindViewHolder all read that list
 * by position. Holders keep the bound object under the view tag key Integer.MAX_VALUE so their
 * click handlers can get it back. Cart-changing clicks send a NetUtil request and call
 * showProgress right after; the callbacks pass the returned Cart to the activity and call
 * hideProgress when done.
 */
package com.teltarex.www.checkout.cart;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.daimajia.swipe.SwipeLayout;
import com.teltarex.www.checkout.R;
import com.teltarex.www.checkout.dialog.BrandFestivalDialog;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Advert;
import com.teltarex.www.common.bean.Cart;
import com.teltarex.www.common.bean.CartGroup;
import com.teltarex.www.common.bean.CartNewRegGift;
import com.teltarex.www.common.bean.CartProduct;
import com.teltarex.www.common.bean.IncreasePurchase;
import com.teltarex.www.common.bean.MakingUp;
import com.teltarex.www.common.bean.Product;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.dialog.ChangeProductQuantityDialog;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.DialogUtils;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.ProductUtil;
import com.teltarex.www.common.util.glide.GlideUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartAdapter extends RecyclerView.Adapter {

    /**
     * Row type codes stored in Item.type and returned by getItemViewType; onCreateViewHolder
     * switches on the same values, so any new code needs a case there too, or that method returns
     * a null holder.
     */
    private static final int TOP_ADVERT = 0;
    private static final int REACH_GAP = -1;
    private static final int GROUP_TITLE = -2;
    private static final int PRODUCT = -3;
    private static final int ADD_INCRE = -4;
    private static final int LINE_HIGH = -5;
    private static final int LINE_LOW = -6;
    private static final int NEW_GUEST = -7;
    /**
     * Flat row list built by setData; its index is the adapter position, and getItemCount reports
     * its size.
     */
    private List<Item> data;
    private CartActivity context;
    private LayoutInflater inflater;
    /**
     * Swipe row that was last fully opened, shared by every ProductHolder so that opening one row
     * can close the one before it.
     */
    private SwipeLayout current;
    /**
     * Products whose select flag is "1", collected again on each setData call and exposed through
     * getSelectProductList.
     */
    private List<CartProduct> selectProductList;
    private BrandFestivalDialog brandFestivalDialog;
    private RecyclerView recyclerView;
    private Cart cart;
    /**
     * Fields are set in this order for a reason: context and selectProductList must exist before
     * setData, because setData clears the list and calls context.enableMultiDelete.
     */
    public CartAdapter(CartActivity context, RecyclerView recyclerView, Cart cart) {
        this.context = context;
        selectProductList = new ArrayList<>();
        // The first build happens here, before inflater and recyclerView are assigned, which works
        // because setData touches neither of them.
        setData(cart);
        inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }

    /**
     * Rebuilds the rows in a fixed order: banner, gap line, new-guest block, then for each group a
     * title, a low divider and its products, and last the special offers. For example, one group
     * with 3 products gives title, line, p1, line, p2, line, p3, which is 7 rows. It does not
     * notify the RecyclerView, so a caller that reuses the adapter must trigger a refresh
     * afterwards.
     */
    public void setData(Cart cart) {
        this.cart = cart;
        if (data == null) {
            data = new ArrayList<>();
        } else {
            // The existing list is cleared and reused, so callers holding this adapter see the new
            // rows without a new instance.
            data.clear();
        }
        // The selection list is rebuilt from scratch, so products no longer flagged "1" drop out
        // of it.
        selectProductList.clear();

        // The banner row is added only when the banner has a non-empty image URL, because
        // TOP_ADVERT binding loads that image straight into the row.
        if (cart.getBanner() != null && !TextUtils.isEmpty(cart.getBanner().getImage())) {
            data.add(new Item(TOP_ADVERT, cart.getBanner()));
        }

        // Either piece on its own is enough to add the row, so one slot of the array may be null;
        // onBindViewHolder shows an empty string when the MakingUp part is missing.
        if (!TextUtils.isEmpty(cart.getReachGap()) || cart.getMakingUp() != null) {
            // gap text and making-up info share one item
            Object[] gap = {cart.getReachGap(), cart.getMakingUp()};
            data.add(new Item(REACH_GAP, gap));
        }

        //新人优惠
        if (cart.getNewRegGift() != null) {
            data.add(new Item(NEW_GUEST, cart.getNewRegGift()));
        }

        // Becomes true as soon as any product in any group is selected, and tells the activity
        // whether multi-delete is available.
        boolean enableMultDelete = false;
        for (CartGroup group : cart.getGroup()) {
            data.add(new Item(GROUP_TITLE, group));

            // A divider always follows the group title, so the first product is separated from the
            // title.
            data.add(new Item(LINE_LOW, null));

            int n = group.getProduct().size();
            for (int i = 0; i < n; i++) {
                CartProduct product = group.getProduct().get(i);
                data.add(new Item(PRODUCT, product));
                // Dividers go only between products, not after the last one; a group with a single
                // product adds no line after it.
                if (i < n-1) {
                    data.add(new Item(LINE_LOW, null));
                }

                // The comparison is written as "1".equals(...), so a null select flag counts as
                // not selected and does not throw.
                if ("1".equals(product.getSelect())) {
                    selectProductList.add(product);
                    enableMultDelete = true;
                }
            }
        }

        // Called on every rebuild, so the activity's multi-delete state always matches the latest
        // cart.
        context.enableMultiDelete(enableMultDelete);

        // Special offers go after all groups, so they are the last rows; the top advert click
        // scrolls to that end of the list.
        List<IncreasePurchase> increasePurchases = cart.getSpecialOffer();
        if (increasePurchases != null) {
            for (IncreasePurchase s : increasePurchases) {
                data.add(new Item(ADD_INCRE, s));
            }
        }
    }

    /**
     * Returns the live list, not a copy, so the next setData call changes what earlier callers
     * hold.
     */
    public List<CartProduct> getSelectProductList() {
        return selectProductList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type without a case below.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TOP_ADVERT:
                holder = new TopAdvertHolder(inflater.inflate(R.layout.co_cart_top_advert, parent, false));
                break;
            case REACH_GAP:
                holder = new GapHolder(inflater.inflate(R.layout.co_cart_gap, parent, false));
                break;
            case GROUP_TITLE:
                holder = new GroupTitleHolder(inflater.inflate(R.layout.co_cart_group_title, parent, false));
                break;
            case PRODUCT:
                holder = new ProductHolder(inflater.inflate(R.layout.co_cart_product, parent, false));
                break;
            case ADD_INCRE:
                holder = new IncreHolder(inflater.inflate(R.layout.co_cart_incre, parent, false));
                break;
            case LINE_HIGH:
                holder = new LineHolder(inflater.inflate(R.layout.c_underline_h, parent, false));
                break;
            case LINE_LOW:
                holder = new LineHolder(inflater.inflate(R.layout.c_underline_l, parent, false));
                break;
            case NEW_GUEST:
                holder = new NewGuestHolder(inflater.inflate(R.layout.co_cart_newguest_rv, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the row type and casts the Item payload to the type setData stored for it; a
     * row whose payload does not match that type fails on the cast.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TOP_ADVERT) {
            // The TOP_ADVERT holder has no view fields and the row's root view itself is cast to
            // ImageView, so that layout's root must be an ImageView.
            final Advert advert = (Advert) data.get(position).item;
            GlideUtil.load(context, advert.getImage(), (ImageView) holder.itemView, new GlideUtil.OnImageLoaded() {
                @Override
                public void onLoaded(GlideDrawable glideDrawable, Target<GlideDrawable> target) {
                    int width = glideDrawable.getIntrinsicWidth();
                    int height = glideDrawable.getIntrinsicHeight();

                    // Runs after the image has loaded: the row height is replaced with a value
                    // DimenUtil works out from the drawable's intrinsic width and height.
                    holder.itemView.getLayoutParams().height = DimenUtil.getScaleHeight(context, width, height);
                }
            });
        } else if (REACH_GAP == getItemViewType(position)) {
            Object[] objs = (Object[]) data.get(position).item;
            String gap = (String) objs[0];
            MakingUp makingUp = (MakingUp) objs[1];

            GapHolder h = (GapHolder) holder;

            // Integer.MAX_VALUE is accepted as a keyed tag because its top byte is not below 2;
            // GapHolder reads the MakingUp back from this tag when clicked.
            holder.itemView.setTag(Integer.MAX_VALUE, makingUp);
            h.tvGap.setText(gap);
            h.tvMakingUp.setText(makingUp == null ? "" : makingUp.getText());
        } else if (GROUP_TITLE == getItemViewType(position)) {
            GroupTitleHolder h = (GroupTitleHolder) holder;
            CartGroup group = (CartGroup) data.get(position).item;
            h.tvGroupTitle.setText(group.getSaleName());
            h.tvSale.setText(group.getTitle());
            // The sale icon is hidden when there is no sale description, so the description dialog
            // in GroupTitleHolder can only be opened when there is text to show.
            if (group.getSaleDescription() == null) {
                h.ivSale.setVisibility(View.GONE);
            } else {
                h.ivSale.setVisibility(View.VISIBLE);
            }

            // Stores the group for GroupTitleHolder's click handler, which needs its URL, title
            // and description.
            h.itemView.setTag(Integer.MAX_VALUE, group);
        } else if (PRODUCT == getItemViewType(position)) {
            ProductHolder h = (ProductHolder) holder;
            h.bindLayout((CartProduct) data.get(position).item);
        } else if (ADD_INCRE == getItemViewType(position)) {
            IncreHolder h = (IncreHolder) holder;
            IncreasePurchase item = (IncreasePurchase) data.get(position).item;
            h.setIncre(item);
        }else if (NEW_GUEST == getItemViewType(position)){


            NewGuestHolder h = (NewGuestHolder) holder;
            CartNewRegGift item = (CartNewRegGift) data.get(position).item;
            h.setNewGuestRv(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type comes straight from the flat list, so a position outside the list throws instead of
        // giving a default type.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        // Reports zero if the list was never created.
        return data == null ? 0 : data.size();
    }

    /**
     * One flat-list row: a type code plus a payload that is an Advert, an Object[]{String,
     * MakingUp}, a CartGroup, a CartProduct, an IncreasePurchase or a CartNewRegGift, depending on
     * the type, and null for divider rows.
     */
    private class Item {
        int type;
        Object item;

        Item(int type, Object o) {
            this.type = type;
            this.item = o;
        }
    }



    /**
     * Shows the new-guest gift block as a title, an icon and a horizontal inner list of gift
     * products.
     */
    class NewGuestHolder extends RecyclerView.ViewHolder{

        RecyclerView newGuestRv;
        TextView title_tv;
        ImageView title_icon;
        CartNewRegGift mCartNewRegGift;
        public NewGuestHolder(View itemView) {
            super(itemView);
            newGuestRv = (RecyclerView)itemView.findViewById(R.id.cart_newguset_rv);
            title_icon = (ImageView)itemView.findViewById(R.id.cart_newguest_iv);
            title_tv = (TextView)itemView.findViewById(R.id.cart_newguest_tv);
        }

        /**
         * A null gift leaves the holder untouched.
         */
        public void setNewGuestRv(CartNewRegGift cartNewRegGift){
            if (cartNewRegGift!=null){
                mCartNewRegGift = cartNewRegGift;
                // The inner adapter and horizontal layout manager are created only the first time
                // this holder is bound; later binds hand the new product list to the existing
                // adapter.
                CartNewGuestAdapter adapter = (CartNewGuestAdapter) newGuestRv.getAdapter();
                if (adapter == null) {
                    adapter = new CartNewGuestAdapter(context, cartNewRegGift.getProduct());
                    newGuestRv.setAdapter(adapter);
                    newGuestRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                } else {
                    adapter.setData(cartNewRegGift.getProduct());
                }
                // The icon is loaded only when an image URL is present; the title is hidden when
                // it is null and shown with its text otherwise.
                if (mCartNewRegGift.getImage()!=null){
                    GlideUtil.load(context, mCartNewRegGift.getImage(),title_icon);
                }
                if (mCartNewRegGift.getTitle()!=null){
                    title_tv.setVisibility(View.VISIBLE);
                    title_tv.setText(mCartNewRegGift.getTitle());
                }else {
                    title_tv.setVisibility(View.GONE);
                }
            }
        }


    }
    /**
     * Shows one special-offer row: a title and a horizontal list of its products, with an
     * add-to-cart button on each product.
     */
    private class IncreHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        RecyclerView rvIncre;
        IncreasePurchase incre;
        IncreHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            rvIncre = (RecyclerView) itemView.findViewById(R.id.rvIncre);
        }

        /**
         * The incre field is set before the adapter is touched, because IncreAdapter reads
         * incre.getProducts() each time it counts or binds items.
         */
        void setIncre(IncreasePurchase incre) {
            this.incre = incre;
            tvTitle.setText(incre.getTitle());
            // The first bind creates the adapter and layout manager; a recycled holder only calls
            // notifyDataSetChanged so the inner list picks up the new incre.
            IncreAdapter adapter = (IncreAdapter) rvIncre.getAdapter();
            if (adapter == null) {
                adapter = new IncreAdapter();
                rvIncre.setAdapter(adapter);
                rvIncre.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        class IncreAdapter extends RecyclerView.Adapter<IncreAdapter.Holder>{
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each product cell uses the shared c_product_1 layout.
                return new Holder(View.inflate(context, R.layout.c_product_1, null));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                // Collects the cell's views under ProductUtil.Type keys so ProductUtil.putValue
                // can fill image, name, state tag, unit, prices and cart button from the Product.
                Product p = incre.getProducts().get(position);
                Map<ProductUtil.Type, View> views = ProductUtil.newInstance()
                        .prepare();
                views.put(ProductUtil.Type.IMAGE, holder.ivProductIcon);
                views.put(ProductUtil.Type.SALE_IMAGE, holder.saleImage);
                views.put(ProductUtil.Type.NAME, holder.tvProductName);
                views.put(ProductUtil.Type.PRODUCT_STATE, holder.ivStateTag);
                views.put(ProductUtil.Type.UNIT, holder.tvProductUnit);
                views.put(ProductUtil.Type.CART, holder.llAddCart);
                views.put(ProductUtil.Type.SALE_PRICE, holder.tvSalePrice);
                views.put(ProductUtil.Type.ORIGINAL_PRICE, holder.tvOriginPrice);
                // A separate ProductUtil instance is used here, so the map from prepare() is
                // handed over explicitly instead of being kept by the instance.
                ProductUtil.newInstance().putValue(context, p, views);

                // The holder itself handles both clicks; which view fired is told apart by view id
                // in onClick.
                holder.itemView.setOnClickListener(holder);
                holder.llAddCart.setOnClickListener(holder);
                // Stores the product on the cell so onClick can read the one it is currently bound
                // to, even after recycling.
                holder.itemView.setTag(Integer.MAX_VALUE, p);
            }

            @Override
            public int getItemCount() {
                return incre.getProducts() == null ? 0 : incre.getProducts().size();
            }

            class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
                ImageView ivProductIcon;
                ImageView saleImage;
                TextView tvProductName;
                ViewGroup llTagLayout;
                ImageView ivStateTag;
                TextView tvProductSubName;
                TextView tvProductionArea;
                TextView tvProductUnit;
                TextView tvSalePrice;
                TextView tvOriginPrice;

                View llAddCart;
                Holder(View itemView) {
                    super(itemView);
                    ivProductIcon = (ImageView) itemView.findViewById(R.id.ivProductImage);
                    saleImage = (ImageView) itemView.findViewById(R.id.ivSaleImage);
                    tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
                    llTagLayout = (ViewGroup) itemView.findViewById(R.id.llTagLayout);
                    ivStateTag = (ImageView) itemView.findViewById(R.id.ivStateTag);
                    tvProductSubName = (TextView) itemView.findViewById(R.id.tvProductSubName);
                    tvProductionArea = (TextView) itemView.findViewById(R.id.tvProductionArea);
                    tvProductUnit = (TextView) itemView.findViewById(R.id.tvProductUnit);
                    tvSalePrice = (TextView) itemView.findViewById(R.id.tvSalePrice);
                    tvOriginPrice = (TextView) itemView.findViewById(R.id.tvOriginPrice);
                    llAddCart = itemView.findViewById(R.id.llAddCart);

                    // This layout is shared, but the sub name and production area are never shown
                    // in special-offer cells.
                    itemView.findViewById(R.id.tvProductionArea).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tvProductSubName).setVisibility(View.GONE);
                }

                @Override
                public void onClick(final View v) {
                    // The product is read from the tag set in onBindViewHolder, not kept in a
                    // field, so a recycled cell acts on what it shows now.
                    final Product product = (Product) itemView.getTag(Integer.MAX_VALUE);
                    if (R.id.product == v.getId()) {
                        ARouter.getInstance().build("/product/detail")
                                .withString("productId", product.getProductId())
                                .withBoolean("isSpecialProduct", true)
                                .navigation();
                    } else if (R.id.llAddCart == v.getId()) {
                        // Adds the special offer by product id; showProgress is called after the
                        // request is queued, and onCompleted hides the progress again.
                        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
                            @Override
                            public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                                return apiService.addSpecialOffer(product.getProductId());
                            }
                        }, new NetUtil.Callback<Cart>(){
                            @Override
                            public void onSuccess(Cart cart) {
                                super.onSuccess(cart);
                                // On success this calls the activity's get() instead of refreshing
                                // from the returned cart.
                                context.get();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                ((CoActivity) v.getContext()).hideProgress();
                            }
                        });
                        ((CoActivity) v.getContext()).showProgress();
                    }
                }
            }
        }
    }

    private class LineHolder extends RecyclerView.ViewHolder{

        public LineHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One cart product row inside a SwipeLayout: checkbox, image, name, price, notices, quantity
     * stepper and a trash action shown by swiping.
     */
    private class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView ivProductImage;
        ImageView saleImage;
        TextView tvProductName;
        TextView tvSalePrice;
        TextView tvProductQuantity;
        View tvAddProduct;
        View tvSubProduct;
        TextView tvTip;
        View llTrash;
        ChangeProductQuantityDialog quantityDialog;
        ViewGroup flCheck;
        SwipeLayout swipeLayout;
        View rlProductItem;
        ProductHolder(View itemView) {
            super(itemView);
            llTrash = itemView.findViewById(R.id.llTrash);
            rlProductItem = itemView.findViewById(R.id.rlProductItem);
            ivProductImage = (ImageView) itemView.findViewById(R.id.ivProductImage);
            saleImage = (ImageView) itemView.findViewById(R.id.saleImage);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvSalePrice = (TextView) itemView.findViewById(R.id.tvSalePrice);
            tvSubProduct = itemView.findViewById(R.id.tvSubProduct);
            tvProductQuantity = (TextView) itemView.findViewById(R.id.tvProductQuantity);
            tvAddProduct = itemView.findViewById(R.id.tvAddProduct);
            tvTip = (TextView) itemView.findViewById(R.id.tvTip);
            flCheck = (ViewGroup) itemView.findViewById(R.id.flCheck);
            // Every clickable child is sent to this holder's onClick, which tells them apart by
            // view id.
            flCheck.setOnClickListener(this);
            rlProductItem.setOnClickListener(this);
            tvSubProduct.setOnClickListener(this);
            tvAddProduct.setOnClickListener(this);
            tvProductQuantity.setOnClickListener(this);
            llTrash.setOnClickListener(this);

            // Holds the swipe container looked up by id; the row click and delete paths cast
            // itemView itself to SwipeLayout, so the layout root must also be a SwipeLayout.
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipeLayout);
            // The listener uses the adapter-wide current field, so all product rows share one
            // record of the open row.
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // only one row stays swiped open at a time
                    if (current != null && current != layout) {
                        current.close();
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // The row is recorded only once it is fully open, so a swipe that is started
                    // and then let go does not replace the record.
                    current = layout;
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });
        }

        /**
         * Fills the row from the product and sets the checkbox and stepper state; the product is
         * stored as a tag first so that click handlers always see the product bound last.
         */
        void bindLayout(CartProduct product) {
            // Later clicks, including the quantity dialog's confirm, read the product from this
            // tag.
            itemView.setTag(Integer.MAX_VALUE, product);

            GlideUtil.load(context, product.getImage(), ivProductImage);
            tvProductName.setText(product.getName());
            tvProductQuantity.setText(product.getQuantity());
            tvSalePrice.setText(product.getPrice());

            // Cart notices are joined with commas and the trailing comma is then removed; for
            // example ["a", "b"] gives "a,b," and then "a,b".
            StringBuilder sb = new StringBuilder();
            if (product.getCartNotice() != null) {
                for (String notice : product.getCartNotice()) {
                    sb.append(notice).append(',');
                }
            }

            int colorId;
            if ("1".equals(product.getIssale())) {
                colorId = R.color.c_focus;
            } else {
                colorId = R.color.c_error;
            }
            tvTip.setTextColor(context.getResources().getColor(colorId));
            // The trailing comma is trimmed only if something was added, so an empty or null
            // notice list gives an empty tip.
            if (sb.length() > 0) {
                sb.replace(sb.length() - 1, sb.length(), "");
            }
            tvTip.setText(sb.toString());
            View checkbox = flCheck.getChildAt(0);
            // An empty select flag hides and disables the checkbox area; "1" and "0" select or
            // deselect its first child, which is the checkbox view.
            if (TextUtils.isEmpty(product.getSelect())) {
                flCheck.setVisibility(View.INVISIBLE);
                flCheck.setEnabled(false);
            } else {
                flCheck.setVisibility(View.VISIBLE);
                flCheck.setEnabled(true);
                if ("1".equals(product.getSelect())) {
                    checkbox.setSelected(true);
                } else if ("0".equals(product.getSelect())) {
                    checkbox.setSelected(false);
                }
            }

            // A cannotChangeQty flag of "1" disables all three quantity controls and hides the +/-
            // buttons; INVISIBLE keeps their space in the layout.
            if ("1".equals(product.getCannotChangeQty())) {
                tvAddProduct.setEnabled(false);
                tvSubProduct.setEnabled(false);
                tvProductQuantity.setEnabled(false);

                tvAddProduct.setVisibility(View.INVISIBLE);
                tvSubProduct.setVisibility(View.INVISIBLE);
            } else {
                tvAddProduct.setEnabled(true);
                tvSubProduct.setEnabled(true);
                tvProductQuantity.setEnabled(true);

                tvAddProduct.setVisibility(View.VISIBLE);
                tvSubProduct.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Runs the action for whichever child was tapped, working on the product read from the row
         * tag; each branch first logs an analytics event named with the app language.
         */
        @Override
        public void onClick(View v) {
            final CartProduct product = (CartProduct) itemView.getTag(Integer.MAX_VALUE);
            if (R.id.flCheck == v.getId()) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "点击选框", context);
                select(product);
            } else if (R.id.rlProductItem == v.getId()) {
                // A tap on an open row only closes it; a tap on a closed row opens product details
                // with request code 1.
                SwipeLayout swipe = (SwipeLayout) itemView;
                if (swipe.getOpenStatus() == SwipeLayout.Status.Open) {
                    swipe.close(true);
                } else {
                    GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "商品详情_" + product.getName(), context);
                    ARouter.getInstance().build("/product/detail")
                            .withString("productId", product.getProductId())
                            .navigation(context, 1);
                }
            } else if (R.id.tvAddProduct == v.getId()) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "增加数量_"+product.getName(), context);
                // Quantity is parsed as an int, so it must be numeric; the increment is sent only
                // while the quantity is below 99, so at "99" nothing is sent.
                if (Integer.parseInt(product.getQuantity()) < 99) {
                    update(product, "1");
                }
            } else if (R.id.tvSubProduct == v.getId()) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "减少数量_"+product.getName(), context);
                // The decrement is sent only while the quantity is above 1, so "1" cannot go down
                // to 0 here; removing the product goes through the trash action instead.
                if (Integer.parseInt(product.getQuantity()) > 1) {
                    update(product, "-1");
                }
            } else if (R.id.llTrash == v.getId()) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "删除商品", context);
                String title = context.getResources().getString(R.string.c_tips);
                String contentFormat = context.getResources().getString(R.string.c_dialog_message);
                String content = String.format(contentFormat, product.getName());
                String posTips = context.getResources().getString(R.string.c_positive);
                String negTips = context.getResources().getString(R.string.c_cancel);
                // Asks for confirmation with the product name put into the message format; either
                // answer closes the swiped row.
                DialogUtils.showMessageDialog(context, title, content, posTips, negTips
                        , new DialogUtils.OnDialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
                                    @Override
                                    public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                                        // The delete request sends an empty string as its second
                                        // argument; on success the page is refreshed from the cart
                                        // the server returns.
                                        return apiService.cartDelete(product.getProductId(), "");
                                    }
                                }, new NetUtil.Callback<Cart>(){
                                    @Override
                                    public void onSuccess(Cart cart) {
                                        super.onSuccess(cart);
                                        context.refreshPage(cart);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        context.hideProgress();
                                    }
                                });
                                // Progress is shown as soon as the request is queued, and the row
                                // closes at the same moment without waiting for the reply.
                                context.showProgress();
                                ((SwipeLayout) itemView).close(true);
                            }

                            @Override
                            public void onNegativeClick() {
                                ((SwipeLayout) itemView).close(true);
                            }
                        });

            } else if (R.id.tvProductQuantity == v.getId()) {
                GoogleAnalyticsUtil.getInstance().eventStatistics(CoApp.getCoApp().getLanguage() + "_购物车", "click", "修改商品数量", context);
                // The dialog and its listeners are created once per holder and kept; each open
                // only resets the quantity shown in it.
                if (quantityDialog == null) {
                    quantityDialog = new ChangeProductQuantityDialog(context);
                    quantityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            context.hideInput();
                        }
                    });
                    quantityDialog.setConfirmListener(new ChangeProductQuantityDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(ChangeProductQuantityDialog dialog, View v) {
                            String quantity = dialog.getQuantity();
                            // The row's current product: the holder may have been rebound since.
                            CartProduct shown = (CartProduct) itemView.getTag(Integer.MAX_VALUE);
                            changeQuantity(shown.getProductId(), quantity);
                        }
                    });
                }
                // The dialog starts from the text shown in the row, which bindLayout set from the
                // product's quantity.
                quantityDialog.setQuantity(tvProductQuantity.getText().toString());
                quantityDialog.show();
            }
        }

        /**
         * Sets an absolute quantity for a product id, unlike update, which sends a +1 or -1
         * offset.
         */
        private void changeQuantity(final String productId, final String quantity) {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
                @Override
                public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                    return apiService.cartChangeQuantity(productId, quantity);
                }
            }, new NetUtil.Callback<Cart>(){
                @Override
                public void onSuccess(Cart cart) {
                    super.onSuccess(cart);
                    context.refreshPage(cart);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    context.hideProgress();
                }
            });
            // Same pattern as the other cart calls: progress is shown after the request is queued
            // and hidden in onCompleted whether the request succeeds or fails.
            context.showProgress();
        }

        /**
         * Sends a relative change ("1" or "-1") for the product and refreshes the page from the
         * returned cart.
         */
        private void update(final CartProduct product, final String offset) {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
                @Override
                public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                    return apiService.cartUpdate(product.getProductId(), offset);
                }
            }, new NetUtil.Callback<Cart>(){
                @Override
                public void onSuccess(Cart cart) {
                    super.onSuccess(cart);
                    context.refreshPage(cart);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    context.hideProgress();
                }
            });
            context.showProgress();
        }

        /**
         * Sends a select request for this product with an empty second argument; the new selection
         * state comes back in the refreshed cart, not from local toggling.
         */
        private void select(final CartProduct product) {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Cart>>>() {
                @Override
                public Observable<Result<Cart>> apply(ApiService apiService) throws Exception {
                    return apiService.cartSelect(product.getProductId(), "");
                }
            }, new NetUtil.Callback<Cart>(){
                @Override
                public void onSuccess(Cart cart) {
                    super.onSuccess(cart);
                    context.refreshPage(cart);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    context.hideProgress();
                }
            });
            context.showProgress();
        }
    }

    /**
     * Group header: the sale text opens the group's web page, and the sale icon opens a dialog
     * with the sale description.
     */
    private class GroupTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvGroupTitle;
        TextView tvSale;
        ImageView ivSale;
        private BrandFestivalDialog brandFestivalDialog;
        GroupTitleHolder(View itemView) {
            super(itemView);
            tvGroupTitle = (TextView) itemView.findViewById(R.id.tvGroupTitle);
            tvSale = (TextView) itemView.findViewById(R.id.tvSale);
            ivSale = (ImageView)itemView.findViewById(R.id.ivSale);
            ivSale.setOnClickListener(this);
            tvSale.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (tvSale==view){
                // The group comes from the tag set in onBindViewHolder, so the click uses
                // whichever group the header shows now.
                final CartGroup group = (CartGroup) itemView.getTag(Integer.MAX_VALUE);
                WebActivity.with(itemView.getContext()).url(group.getUrl()).title(group.getTitle()).go();
            }else if (ivSale==view){
                final CartGroup group = (CartGroup) itemView.getTag(Integer.MAX_VALUE);
                // A new dialog is built on each icon tap and stored in the field, replacing the
                // one before.
                brandFestivalDialog = new BrandFestivalDialog(context, group);
                brandFestivalDialog.setContent(group.getSaleDescription());
                brandFestivalDialog.show();
            }
        }
    }

    /**
     * Gap row showing the gap text and making-up text; tapping the making-up text opens its URL.
     */
    private class GapHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvGap;
        TextView tvMakingUp;
        View arrow;
        GapHolder(View itemView) {
            super(itemView);
            tvGap = (TextView) itemView.findViewById(R.id.tvGap);
            tvMakingUp = (TextView) itemView.findViewById(R.id.tvMakingUp);
            arrow = itemView.findViewById(R.id.arrow);
            // Only the making-up text is clickable, and the arrow view is looked up but gets no
            // listener.
            tvMakingUp.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Nothing happens when the row has no MakingUp or its URL is empty, which covers rows
            // built from gap text alone.
            MakingUp makingUp = (MakingUp) itemView.getTag(Integer.MAX_VALUE);
            if (makingUp != null && !TextUtils.isEmpty(makingUp.getUrl())) {
                WebActivity.with(view.getContext()).url(makingUp.getUrl()).go();
            }
        }
    }

    /**
     * Banner row whose tap scrolls the list down to its last row.
     */
    private class TopAdvertHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TopAdvertHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (recyclerView != null && recyclerView.getLayoutManager()!= null) {
                // Scrolls to the last adapter position, which holds the special offers when there
                // are any; the guard skips the scroll if the list or its layout manager is
                // missing.
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), recyclerView.getAdapter().getItemCount() - 1);
            }
        }
    }
}
