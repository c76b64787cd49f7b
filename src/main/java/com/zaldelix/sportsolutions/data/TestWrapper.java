/*
 * Pairs an id and a Date with a nested Test description and ships them as a Parcel. The Date is
 * flattened to epoch milliseconds, with -1 marking a missing date. The nested Test is written with
 * writeParcelable, so the reader must pass Test's class loader. Test holds an id and seven strings
 * and follows the same write-then-mirror-read pattern. Setters on both types return the object for
 * chaining.
 */
package com.zaldelix.sportsolutions.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class TestWrapper implements Parcelable {
    private int team_test_id;
    /**
     * Only the millisecond value survives a parcel trip; the Date is rebuilt on read, so the
     * receiver gets a new instance.
     */
    private Date date;

    private Test test;

    public int getTeam_test_id() {
        return team_test_id;
    }

    public TestWrapper setTeam_test_id(int team_test_id) {
        this.team_test_id = team_test_id;
        return this;
    }

    public Date getDate() {
        return date;
    }

    public TestWrapper setDate(Date date) {
        this.date = date;
        return this;
    }

    public Test getTest() {
        return test;
    }

    public TestWrapper setTest(Test test) {
        this.test = test;
        return this;
    }

    @Override
    public String toString() {
        return "TestWrapper{" +
                "team_test_id=" + team_test_id +
                ", date=" + date +
                ", test=" + test +
                '}';
    }

    public static final Parcelable.Creator<TestWrapper> CREATOR
            = new Parcelable.Creator<TestWrapper>() {
        public TestWrapper createFromParcel(Parcel in) {
            return new TestWrapper(in);
        }

        public TestWrapper[] newArray(int size) {
            return new TestWrapper[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(team_test_id);
        // A null date becomes -1; otherwise getTime() is written, so a Date 1000 ms after the
        // epoch is written as 1000.
        out.writeLong(date != null ? date.getTime() : -1);
        out.writeParcelable(test, flags);
    }

    public TestWrapper() {
    }

    protected TestWrapper(Parcel in) {
        team_test_id = in.readInt();
        long tmpDate = in.readLong();
        // -1 maps back to null and any other value to a new Date, so 1000 becomes new Date(1000).
        date = tmpDate == -1 ? null : new Date(tmpDate);
        // The class loader resolves the class name that writeParcelable stored; a null test is
        // read back as null.
        test = in.readParcelable(Test.class.getClassLoader());
    }

    /**
     * Descriptive data for a test: an int id plus name, description, unit name, unit description,
     * analysis, indicated and objective strings, none of which is checked or parsed here.
     */
    public static class Test implements Parcelable {
        private int test_id;
        private String name;
        private String test_description;
        private String unit_name;
        private String unit_description;
        private String analysis;
        private String indicated;
        private String objective;

        public int getTest_id() {
            return test_id;
        }

        public Test setTest_id(int test_id) {
            this.test_id = test_id;
            return this;
        }

        public String getName() {
            return name;
        }

        public Test setName(String name) {
            this.name = name;
            return this;
        }

        public String getTest_description() {
            return test_description;
        }

        public Test setTest_description(String test_description) {
            this.test_description = test_description;
            return this;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public Test setUnit_name(String unit_name) {
            this.unit_name = unit_name;
            return this;
        }

        public String getUnit_description() {
            return unit_description;
        }

        public Test setUnit_description(String unit_description) {
            this.unit_description = unit_description;
            return this;
        }

        public String getAnalysis() {
            return analysis;
        }

        public Test setAnalysis(String analysis) {
            this.analysis = analysis;
            return this;
        }

        public String getIndicated() {
            return indicated;
        }

        public Test setIndicated(String indicated) {
            this.indicated = indicated;
            return this;
        }

        public String getObjective() {
            return objective;
        }

        public Test setObjective(String objective) {
            this.objective = objective;
            return this;
        }

        @Override
        public String toString() {
            return "Test{" +
                    "test_id=" + test_id +
                    ", name='" + name + '\'' +
                    ", test_description='" + test_description + '\'' +
                    ", unit_name='" + unit_name + '\'' +
                    ", unit_description='" + unit_description + '\'' +
                    ", analysis='" + analysis + '\'' +
                    ", indicated='" + indicated + '\'' +
                    ", objective='" + objective + '\'' +
                    '}';
        }

        public static final Parcelable.Creator<Test> CREATOR
                = new Parcelable.Creator<Test>() {
            public Test createFromParcel(Parcel in) {
                return new Test(in);
            }

            public Test[] newArray(int size) {
                return new Test[size];
            }
        };

        public int describeContents() {
            return 0;
        }

        /**
         * Writes test_id first, then the seven strings in field order. Since all seven are
         * strings, a mismatch with the constructor below would not fail but would move text into
         * the wrong fields.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(test_id);
            out.writeString(name);
            out.writeString(test_description);
            out.writeString(unit_name);
            out.writeString(unit_description);
            out.writeString(analysis);
            out.writeString(indicated);
            out.writeString(objective);
        }

        public Test() {
        }

        /**
         * Mirrors writeToParcel exactly, so any new field must be added at the same position on
         * both sides.
         */
        protected Test(Parcel in) {
            test_id = in.readInt();
            name = in.readString();
            test_description = in.readString();
            unit_name = in.readString();
            unit_description = in.readString();
            analysis = in.readString();
            indicated = in.readString();
            objective = in.readString();
        }
    }
}
