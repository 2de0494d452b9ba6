package com.liulishuo.algorithm.speech;

import com.liulishuo.lq.atlas.AtlasProto;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;

public final class ReadaloudProto {


    public static Descriptors.FileDescriptor getDescriptor() {
        return fileDescriptor;
    }

    private static com.liulishuo.relocate.protobuf.Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""}, new Descriptors.FileDescriptor[]{CommonProto.getDescriptor(), SpeechAssessProto.getFileDescriptor(), AtlasProto.getDescriptor()});
    private static final Descriptors.Descriptor ReadaloudResult_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable ReadaloudResult_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(ReadaloudResult_descriptor, new String[]{"StartTimestampMilli", "EndTimestampMilli", "StartPosition", "EndPosition", "Granularity", "Aspect", "SubScore", "Content", "Status", "", "IpaContent", "Version"});
    private static final Descriptors.Descriptor Aspect_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
    private static final GeneratedMessageV3.FieldAccessorTable Aspect_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Aspect_descriptor, new String[]{"Name", "Score", "EndIntonation", "WordStress", "Liaison", "Emphasis", "Mispronun", "Pause"});
    private static final Descriptors.Descriptor MapEntry_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
    private static final GeneratedMessageV3.FieldAccessorTable MapEntry_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(MapEntry_descriptor, new String[]{"RefKind", "UserKind"});
    private static final Descriptors.Descriptor RefKind_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(3);
    private static final GeneratedMessageV3.FieldAccessorTable RefKind_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(RefKind_descriptor, new String[]{"Type", "RefType"});
    private static final Descriptors.Descriptor Node_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(4);
    private static final GeneratedMessageV3.FieldAccessorTable Node_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Node_descriptor, new String[]{"Reference", "Predicted"});
    private static final Descriptors.Descriptor Liaison_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(5);
    private static final GeneratedMessageV3.FieldAccessorTable Liaison_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(Liaison_descriptor, new String[]{"Type", "Phones"});
    private static final Descriptors.Descriptor EmphasisType_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(6);
    private static final GeneratedMessageV3.FieldAccessorTable EmphasisType_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(EmphasisType_descriptor, new String[]{"ErrType"});

    // Make sure the descriptors this file depends on are initialized.
    static {
        CommonProto.getDescriptor();
        SpeechAssessProto.getFileDescriptor();
        AtlasProto.getDescriptor();
    }

    public interface PauseOrBuilder extends MessageOrBuilder {
    }

}
