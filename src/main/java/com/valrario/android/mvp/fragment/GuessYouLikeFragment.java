/*
 * Shows one recommended item as a card. onCreate reads an ItemDTO from the arguments, onCreateView
 * binds the card's views with ButterKnife, and onViewCreated fills in the image, name, doctor,
 * hospital, prices and unit.
 */
package com.valrario.android.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrario.android.MyApplication;
import com.valrario.android.R;
import com.valrario.android.mvp.model.ItemDTO;

public class GuessYouLikeFragment extends Fragment {


    @BindView(R.id.imageView1)
    ImageView mImageView;
    @BindView(R.id.item_name)
    TextView  mItemName;
    @BindView(R.id.item_doctor_name)TextView mItemDoctorName;
    @BindView(R.id.item_hospital)TextView    mItemHospital;
    @BindView(R.id.item_discount)TextView    mItemDiscount;
    @BindView(R.id.item_orig_price)TextView  mItemOrigPrice;
    @BindView(R.id.item_unitname)TextView    mItemUnit;




    private ItemDTO mItemDTO;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present and hold a Serializable ItemDTO under "itemDTO". Without
        // arguments this throws; without the key mItemDTO stays null and onViewCreated fails on
        // its first getter.
        mItemDTO = (ItemDTO) getArguments().getSerializable("itemDTO");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guessyoulike, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads the cover with the application context, shows pic_loading both while loading and
        // on failure, and skips the fade-in.
        Glide.with(MyApplication.getInstace()).load(mItemDTO.getCover()).placeholder(R.drawable.pic_loading).dontAnimate().error(R.drawable.pic_loading).into(mImageView);
        mItemName.setText(mItemDTO.getName());
        // The discount price gets a yuan sign prefix, while the original price below is shown as a
        // bare number.
        mItemDiscount.setText("￥"+mItemDTO.getDiscountPrice());
        mItemDoctorName.setText(mItemDTO.getDoctorName());
        mItemHospital.setText(mItemDTO.getHospitalName());
        mItemOrigPrice.setText(mItemDTO.getOrigPrice()+"");
        mItemUnit.setText(mItemDTO.getUnitName());

    }
}
