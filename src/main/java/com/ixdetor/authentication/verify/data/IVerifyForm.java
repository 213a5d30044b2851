/*
 * Declares a verification form that can save its current input as a value of type T and submit it,
 * handing the data to Callback.formData instead of returning it. Also nests PersonalInfo, a
 * Parcelable holder of a person's text and int fields and three pictures, each picture with an
 * uploaded counterpart. PersonalInfo's parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Only the six text and int fields and the three source pictures cross
 * a parcel.
 */
package com.ixdetor.authentication.verify.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentadex.logistics.verify.data.PictureItem;

public interface IVerifyForm<T> {
    /**
     * Returns the form's current data directly, unlike submit.
     */
    T save();

    /**
     * Delivers the result through callback.formData rather than a return value, so the caller must
     * continue from inside the callback.
     */
    void submit(Callback<T> callback);

    interface Callback<T> {
        void formData(T data);
    }

    /**
     * desc :
     * 个人信息
     */
    class PersonalInfo implements Parcelable {
        private String userName;//用户姓名
        private String idCard;//身份证号
        private String companyName;//用户公司名称
        /**
         * Stored and parcelled as a plain int; no range or value is checked anywhere in this
         * class.
         */
        private int gender;//性别
        /**
         * Read and written through getEthnicGroup and setEthnicGroup despite the field's
         * underscore name.
         */
        private String ethnic_group;//民族
        private String address;//住址
        private PictureItem avatarPicture;//头像
        private PictureItem idCardPicture;//身份证正面
        private PictureItem idCardBackPicture;//身份证背面

        /**
         * Uploaded counterparts of the three pictures above; writeToParcel does not write them, so
         * they are null on any instance rebuilt from a Parcel.
         */
        private PictureItem uploadedAvatarPicture;
        private PictureItem uploadedIdCardPicture;
        private PictureItem uploadedIdCardBackPicture;

        public PersonalInfo() {
        }

        /**
         * Reads must follow writeToParcel exactly: five Strings with the gender int in fourth
         * place, then avatar, ID front and ID back pictures; reordering one side only would shift
         * every later value.
         */
        protected PersonalInfo(Parcel in) {
            userName = in.readString();
            idCard = in.readString();
            companyName = in.readString();
            gender = in.readInt();
            ethnic_group = in.readString();
            address = in.readString();
            // PictureItem's class loader is passed so the nested Parcelable can be rebuilt; a null
            // picture written with writeParcelable reads back as null.
            avatarPicture = in.readParcelable(PictureItem.class.getClassLoader());
            idCardPicture = in.readParcelable(PictureItem.class.getClassLoader());
            idCardBackPicture = in.readParcelable(PictureItem.class.getClassLoader());
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public PictureItem getAvatarPicture() {
            return avatarPicture;
        }

        public void setAvatarPicture(PictureItem avatarPicture) {
            this.avatarPicture = avatarPicture;
        }

        public PictureItem getIdCardPicture() {
            return idCardPicture;
        }

        public void setIdCardPicture(PictureItem idCardPicture) {
            this.idCardPicture = idCardPicture;
        }

        public PictureItem getIdCardBackPicture() {
            return idCardBackPicture;
        }

        public void setIdCardBackPicture(PictureItem idCardBackPicture) {
            this.idCardBackPicture = idCardBackPicture;
        }

        public PictureItem getUploadedAvatarPicture() {
            return uploadedAvatarPicture;
        }

        public void setUploadedAvatarPicture(PictureItem uploadedAvatarPicture) {
            this.uploadedAvatarPicture = uploadedAvatarPicture;
        }

        public PictureItem getUploadedIdCardPicture() {
            return uploadedIdCardPicture;
        }

        public void setUploadedIdCardPicture(PictureItem uploadedIdCardPicture) {
            this.uploadedIdCardPicture = uploadedIdCardPicture;
        }

        public PictureItem getUploadedIdCardBackPicture() {
            return uploadedIdCardBackPicture;
        }

        public void setUploadedIdCardBackPicture(PictureItem uploadedIdCardBackPicture) {
            this.uploadedIdCardBackPicture = uploadedIdCardBackPicture;
        }

        /**
         * No field holds a file descriptor, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getEthnicGroup() {
            return ethnic_group;
        }

        public void setEthnicGroup(String ethnic_group) {
            this.ethnic_group = ethnic_group;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * This sequence is the wire format that PersonalInfo(Parcel) reads back; new fields must
         * be appended at the same position on both sides, and the uploaded pictures are left out.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userName);
            dest.writeString(idCard);
            dest.writeString(companyName);
            dest.writeInt(gender);
            dest.writeString(ethnic_group);
            dest.writeString(address);
            dest.writeParcelable(avatarPicture, flags);
            dest.writeParcelable(idCardPicture, flags);
            dest.writeParcelable(idCardBackPicture, flags);
        }

        /**
         * Lets Android rebuild PersonalInfo from a Parcel; newArray only allocates an array of
         * nulls.
         */
        public static final Creator<PersonalInfo> CREATOR = new Creator<PersonalInfo>() {
            @Override
            public PersonalInfo createFromParcel(Parcel in) {
                return new PersonalInfo(in);
            }

            @Override
            public PersonalInfo[] newArray(int size) {
                return new PersonalInfo[size];
            }
        };
    }
}
